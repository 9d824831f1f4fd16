/*
 * Holds one shared instance bound to an Application and, when it is built, starts the annotation
 * processor and Stetho and stores the app's version code in the static appVersion. Call the static
 * init(Application) before getInstance(), which returns null until then. Each later init call
 * builds a new instance and runs that startup again.
 */
package cn.com.solvovex.mhsc;

import android.app.Application;
import android.content.pm.PackageManager;

import cn.com.solvovex.mhsc.bacchus.modules.annotation.AnnotationProcessor;

import com.facebook.stetho.Stetho;

public class BacchusManager {
    public static int appVersion;
    private String TAG="BaseApplication";
    private Application application;

    private static BacchusManager instance;
    public BacchusManager(Application mApplication) {
       this.application=mApplication;
        init();

    }
    public  static void init(Application mApplication){
        instance=new BacchusManager(mApplication);
    }
    public static BacchusManager getInstance(){
        return instance;
    }
    public Application getApplication(){
        return application;
    }

    public void init(){
        AnnotationProcessor.init(application);

        // Stetho 调试工具
        Stetho.initializeWithDefaults(application);
        appVersion = getVersion();
    }

    /**
     * Reads the versionCode of this app's own package, and returns 0 only when the package manager
     * cannot find it.
     */
    public int getVersion() {
        try {
            String pkName = application.getPackageName();
            return application.getPackageManager().getPackageInfo(
                    pkName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
