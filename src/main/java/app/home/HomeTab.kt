/*
 * Four fixed constants; reordering them reorders the tutorial pages.
 */
package app.home

/** The smart-home tutorial pages in the order its pager shows them. */
enum class HomeTab {
    FIRST_PAGE,
    SECOND_PAGE,
    THIRD_PAGE,
    FOURTH_PAGE,
}
