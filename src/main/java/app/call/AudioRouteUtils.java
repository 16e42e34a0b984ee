/*
 * Static helpers that forward to two platform calls: picking the audio device used for
 * communication, and setting flags on a content info builder.
 */
package app.call;

/**
 * Static wrappers around platform audio and content calls.
 */
public final class AudioRouteUtils {
    public static void setCommunicationDevice(android.media.AudioManager audioManager, android.media.AudioDeviceInfo audioDeviceInfo){
        audioManager.setCommunicationDevice(audioDeviceInfo);
    }
    public static void setContentFlags(android.view.ContentInfo.Builder builder, int flags){
        builder.setFlags(flags);
    }
}
