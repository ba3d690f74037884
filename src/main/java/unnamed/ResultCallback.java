/*
 * Callback pair reporting a successful or failed result as an untyped object.
 */
package unnamed;

public interface ResultCallback { 
    public void onSuccess(Object object);
    public void onFailure(Object object);
}
