/*
 * On process start, sets up AppFactory and SdkContext with this Application, then registers one
 * supplier per service type. AppFactory.create() calls the suppliers on first use, so no service
 * is built here. AppFactory.init() must come first, since getInstance() is null before it.
 */
package com.quameza.app;

import android.app.Application;

import app.common.AdCacheManager;
import app.common.AdService;
import app.common.AppFactory;
import app.common.DownloadFileScanner;
import app.common.FileScanContract;
import app.common.JunkCleanContract;
import app.common.JunkScanPresenter;
import app.common.PlaceholderAdPlatform;
import app.common.SdkContext;
import app.common.TaskRunner;
import common.CleanScanner;
import common.StorageCleanScanner;

/**
 * Sets up the app's registry and the ad code's context, and registers the app's implementations.
 */
public class CleanApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppFactory.init(this);
        // PlaceholderAdPlatform is the only platform class the ad code is given.
        SdkContext.init(this, PlaceholderAdPlatform.class);
        AppFactory factory = AppFactory.getInstance();
        factory.register(CleanScanner.class, StorageCleanScanner::new);
        factory.register(TaskRunner.class, TaskRunner::new);
        factory.register(JunkCleanContract.class, JunkScanPresenter::new);
        factory.register(FileScanContract.class, DownloadFileScanner::new);
        factory.register(AdService.class, AdCacheManager::new);
    }
}
