// Stand-in (stubs/) for a vendor library's callback: how its dialog reports its outcome.
package vendor;

public interface VendorCallback {
    void onSuccess();

    void onFailed();
}
