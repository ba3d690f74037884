package unnamed;

import android.os.Message;

/**
 * onFailure only posts message 2, which brings the error toast and page rollback. onSuccess merges
 * the result and caches it.
 */
class TrendsResponseHandler implements ResultCallback {
    final TrendsAdapter adapter;

    TrendsResponseHandler(TrendsAdapter adapter) {
        this.adapter=adapter;
    }

    @Override
    public void onFailure(Object result) {
        Message message = new Message();
        message.what = 2;
        adapter.handler.sendMessage(message);
    }

    @Override
    public void onSuccess(Object result) {
        adapter.onPageLoaded(result);
        adapter.saveToCache();
    }
}
