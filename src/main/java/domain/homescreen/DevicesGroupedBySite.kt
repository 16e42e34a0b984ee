package domain.homescreen

/**
 * Gives the home screen devices grouped by their site. The home screen use-case holder names it;
 * its callers use none of its members yet.
 */
internal class DevicesGroupedBySite
