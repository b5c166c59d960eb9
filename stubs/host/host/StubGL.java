// Stand-in for the GPU: a GL10 that draws nothing. glGenTextures hands out new non-zero ids;
// every other call is accepted and ignored.
package host;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

public final class StubGL {
    private static final AtomicInteger sNextTexture = new AtomicInteger(1);

    public static GL10 create() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glGenTextures")) {
                        int[] ids = (int[]) args[1];
                        for (int i = 0; i < (int) args[0]; i++) ids[(int) args[2] + i] = sNextTexture.getAndIncrement();
                    }
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) return false;
                    if (type == int.class) return 0;
                    return null;
                });
    }
}
