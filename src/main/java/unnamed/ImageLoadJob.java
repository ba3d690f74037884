/*
 * Job for an ImageLoadTask: its cancel hook starts a download when the cache lacks the image, with
 * the task as callback, then drops that reference and messages the task's main-thread handler.
 */
package unnamed;

class ImageLoadJob extends AbstractTask {
	
	private ImageLoadTask target;
	final ImageLoadTask outer;

	ImageLoadJob(ImageLoadTask owner, ImageLoadTask task) {
		outer = owner;
		target = task;
	}

	@Override
	protected void onExecute() {
	}

	@Override
	protected void onCancel() {
		ImageCache imageCache = AppHelper.getContactStore();
		if (imageCache.getDrawable3(outer.cacheKey) == null) {
			imageCache.downloadDrawable(outer.imageUrl, outer.cacheKey, target);
		}
		
		target = null;
		outer.uiHandler.sendEmptyMessage(0);
	}
}
