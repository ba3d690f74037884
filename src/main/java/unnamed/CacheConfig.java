/*
 * Cache directory path, built from the app package name when the interface initializes.
 */
package unnamed;

import com.huawei.dsm.DsmApp;

/**
 * 缓存的根路径
 */
public interface CacheConfig {
	String cacheDir = "/data/data/" + DsmApp.getContext().getPackageName() + "/cache/";
}
