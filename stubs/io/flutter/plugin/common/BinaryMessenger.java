// Stand-in for Flutter's BinaryMessenger (the Flutter embedding, a host served by no registry): it
// keeps the handler set on each channel name, so that a call sent on a channel of that name
// reaches it.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
}
