// Stand-in for Flutter's FlutterEngine (the Flutter embedding, a host served by no registry): it
// runs no Dart; it only holds the executor whose messenger carries the channels.
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
