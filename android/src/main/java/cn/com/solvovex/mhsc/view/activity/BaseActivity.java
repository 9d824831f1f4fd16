package cn.com.solvovex.mhsc.view.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the web-container screens. The page's scripts ask native code for work through the
 * controllers, which get the screen as a BaseActivity and answer through execCallback: it calls the
 * named JavaScript callback of the screen's web view with the given arguments.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract void execCallback(String callbackName, String... args);
}
