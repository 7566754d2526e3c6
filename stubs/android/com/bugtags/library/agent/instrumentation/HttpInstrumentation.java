// A plain stand-in for the Bugtags SDK's network instrumentation, written from the app's one call:
// no monitoring here, so the connection is returned as it is.
package com.bugtags.library.agent.instrumentation;

import java.net.URLConnection;

public class HttpInstrumentation {

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
