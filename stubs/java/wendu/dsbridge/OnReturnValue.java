/*
 * Stand-in for DSBridge (not served by the registries here): the value a page's JS handler
 * returns.
 */
package wendu.dsbridge;

public interface OnReturnValue<T> {
    void onValue(T retValue);
}
