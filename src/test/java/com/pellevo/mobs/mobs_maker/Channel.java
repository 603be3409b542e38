/*
 * Sends one method call over the activity's "get_assets" channel and records whichever reply comes
 * back as a single string, so tests can compare it in one assertion. The reply is delivered on the
 * main looper, which reply() must pump before reading.
 */
package com.pellevo.mobs.mobs_maker;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

/** The Dart side of "get_assets": one call sent to a launched MainActivity, and its reply. */
final class Channel implements MethodChannel.Result {
    /**
     * Null until a reply arrives. A success with a null result stores the text "null", which still
     * ends the wait.
     */
    private String reply;

    static Channel send(MainActivity activity, String method, Object arguments) {
        Channel channel = new Channel();
        new MethodChannel(activity.getFlutterEngine().getDartExecutor().getBinaryMessenger(),
                "get_assets").invokeMethod(method, arguments, channel);
        return channel;
    }

    /** The reply, after running the main looper until it comes, for five seconds at most. */
    String reply() throws InterruptedException {
        // 500 rounds, each idling the looper and then pausing 10 ms, give the five-second limit.
        // If nothing arrives in that time, null is returned instead of an exception.
        for (int i = 0; i < 500 && reply == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (reply == null) {
                Thread.sleep(10);
            }
        }
        return reply;
    }

    @Override
    public void success(Object result) {
        reply = String.valueOf(result);
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        reply = "error " + errorCode + ": " + errorMessage;
    }

    @Override
    public void notImplemented() {
        reply = "notImplemented";
    }
}
