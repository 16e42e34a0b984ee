/*
 * Pairs each reader command with its integer state: disarm is 0 and arm is 1.
 */
package u8

/**
 * A command for a door's reader; [inputDeviceState] is the input device state the matching
 * reader command of the access point carries.
 */
enum class ReaderCommand(val inputDeviceState: Int) {
    READER_COMMAND_DISARM(0),
    READER_COMMAND_ARM(1),
}
