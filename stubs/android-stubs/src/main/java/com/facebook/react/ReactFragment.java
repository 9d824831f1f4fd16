/*
 * Stand-in for React Native's ReactFragment (com.facebook.react:react-android, not served; the served react-native 0.20
 * is too old for these APIs). A fragment that shows a React component of the application's ReactNativeHost in a ReactRootView.
 */
package com.facebook.react;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class ReactFragment extends Fragment {

    protected static final String ARG_COMPONENT_NAME = "arg_component_name";
    protected static final String ARG_LAUNCH_OPTIONS = "arg_launch_options";

    private ReactRootView mReactRootView;

    public ReactFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mReactRootView = new ReactRootView(requireContext());
        Bundle args = getArguments();
        String componentName = args == null ? null : args.getString(ARG_COMPONENT_NAME);
        Bundle launchOptions = args == null ? null : args.getBundle(ARG_LAUNCH_OPTIONS);
        // When the application is not a ReactApplication, this stub just returns an empty root
        // view. The library casts the application without checking, so it throws instead.
        if (getActivity() != null && getActivity().getApplication() instanceof ReactApplication) {
            ReactNativeHost host = ((ReactApplication) getActivity().getApplication()).getReactNativeHost();
            mReactRootView.startReactApplication(host.getReactInstanceManager(), componentName, launchOptions);
        }
        return mReactRootView;
    }

    /**
     * Only unmounts the root view here. The library's fragment also forwards resume, pause and
     * destroy to the host's ReactInstanceManager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
    }

    public static class Builder {

        private String mComponentName;
        private Bundle mLaunchOptions;

        public Builder setComponentName(String componentName) {
            mComponentName = componentName;
            return this;
        }

        public Builder setLaunchOptions(Bundle launchOptions) {
            mLaunchOptions = launchOptions;
            return this;
        }

        public ReactFragment build() {
            ReactFragment fragment = new ReactFragment();
            Bundle args = new Bundle();
            args.putString(ARG_COMPONENT_NAME, mComponentName);
            args.putBundle(ARG_LAUNCH_OPTIONS, mLaunchOptions);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
