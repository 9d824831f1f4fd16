/*
 * Adapter that collapses both error callbacks into one onError(String) and ignores cancellation;
 * subclasses still implement onSuccess.
 */
package cn.com.solvovex.library.android.utils.http;

public abstract class SimpleDealListener implements ResponseDealer.DealResponseListener {
    @Override
    public void onError(String errorMsg, String errorCode) {
        onError(errorMsg);
    }

    @Override
    public void onException(Exception e, String exceptionMsg, String exceptionCode) {
        onError(exceptionMsg);
    }

    public abstract void onError(String msg);

    @Override
    public void onCancel() {
    }
}
