/*
 * Default interceptor that declares no members of its own.
 */
package evritix;

final class NoOpInterceptor implements Interceptor {

    public NoOpInterceptor() {
    }

}
