package unnamed;

import android.os.Message;

/**
 * onSuccess only posts message 2, which brings the error toast and page rollback. onFailure merges
 * the result and caches it.
 */
class TrendsResponseHandler implements LoadCallback {
    final TrendsAdapter adapter;

    TrendsResponseHandler(TrendsAdapter adapter) {
        this.adapter=adapter;
    }

    @Override
    public void onSuccess(Object result) {
        Message message = new Message();
        message.what = 2;
        adapter.handler.sendMessage(message);
    }

    @Override
    public void onFailure(Object result) {
        adapter.onPageLoaded(result);
        adapter.saveToCache();
    }
}
