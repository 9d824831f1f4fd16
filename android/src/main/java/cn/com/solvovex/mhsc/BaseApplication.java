/*
 * Application subclass that sets up the process at start. It installs MultiDex, then initializes
 * push, the annotation processor and Stetho, builds the shared OkHttp client used through
 * OkHttpUtils, and caches the version code. The static reference to the running instance is set
 * first in onCreate, so later steps and other classes can reach the context through getInstance()
 * or getApplication(), which return the same object. The HTTP client accepts server certificates
 * that chain to a CA certificate read from the app's assets.
 */
package cn.com.solvovex.mhsc;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.multidex.MultiDex;

import cn.com.solvovex.mhsc.bacchus.modules.annotation.AnnotationProcessor;
import cn.jpush.android.api.JPushInterface;

import com.facebook.stetho.Stetho;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class BaseApplication extends Application {
    public static int appVersion;
    private static BaseApplication baseApplication;
    private String TAG="BaseApplication";
    public static String carrier = null;
    public static BaseApplication getInstance() {
        return baseApplication;
    }
    public static BaseApplication getApplication() {
        return baseApplication;
    }
    private String baseUrl;
    String netWord = "unkhown";

    @Override
    public void onCreate() {
        super.onCreate();

        // This must come before initOkHttp, which reaches the assets through getInstance(). If it
        // were moved later, that call would find null and the client would not be set up.
        baseApplication = this;

        //推送
        JPushInterface.init(this);

        // 初始化注解处理器，必须，
        AnnotationProcessor.init(this);

        // Stetho 调试工具
        Stetho.initializeWithDefaults(this);
        initOkHttp();
        appVersion = getVersion();
    }

    /**
     * Loads the X.509 certificate from the asset file, puts it alone into an empty keystore under
     * the alias "ca", and builds a TLS context from a trust manager over that keystore, so only
     * chains ending at this CA are accepted. Any failure, such as a missing asset or a bad
     * certificate, is only printed, and OkHttpUtils is then left without this client.
     */
    private void initOkHttp() {
        try {
            InputStream[] certificates = new InputStream[]{BaseApplication.getInstance().getApplicationContext().getResources().getAssets().open("dwroot.crt")};
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            InputStream certificate = certificates[0];
            Certificate ca;
            try {
                ca = certificateFactory.generateCertificate(certificate);
            } finally {
                certificate.close();
            }

            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty keystore, which must happen before an entry can
            // be set.
            keyStore.load(null);
            keyStore.setCertificateEntry("ca", ca);

            //use the default keystore to initialize the trust manager
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            final X509TrustManager trustManager = (X509TrustManager) tmf.getTrustManagers()[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);

            OkHttpUtils.initClient(new OkHttpClient.Builder()
                    .addInterceptor(new LoggerInterceptor("TAG"))
                    .sslSocketFactory(sslContext.getSocketFactory(), trustManager)
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {

                            Log.d(TAG,"verify: hostname"+hostname);
                            return true;
                        }
                    })
                    .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                    .readTimeout(10000L,TimeUnit.MILLISECONDS)
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lookup as BacchusManager.getVersion: the versionCode of this package, or 0 if it cannot
     * be found.
     */
    public int getVersion() {
        try {
            String pkName = this.getPackageName();
            return this.getPackageManager().getPackageInfo(
                    pkName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 安装 MultiDex
     */
    @Override
    protected void attachBaseContext(Context base) {
        // This runs before onCreate, so MultiDex is installed before any of the startup code
        // there.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * API地址
     */
    public String getBaseUrl() {
        // Null until setBaseUrl is called, since nothing in this class sets it.
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
