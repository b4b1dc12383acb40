package evritix;

/**
 * What AdsConfig holds; it declares nothing.
 */
interface Interceptor {
}
