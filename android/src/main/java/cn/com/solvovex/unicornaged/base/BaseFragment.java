package cn.com.solvovex.unicornaged.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.solvovex.unicornaged.base.loading.LoadingDialog;
import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;
import cn.com.solvovex.unicornaged.base.mvp.IBaseView;

/**
 * Base of the app's fragments: inflates setLayoutID(), binds its views, makes the presenter and then
 * calls onCreateView(Bundle) for the fragment's own set-up; lets the presenter and views go on detach.
 */
public abstract class BaseFragment<P extends IBasePresenter> extends Fragment implements IBaseView<P> {

    protected P presenter;
    protected Activity context;
    private Unbinder unbinder;
    private LoadingDialog loadingDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(setLayoutID(), container, false);
        unbinder = ButterKnife.bind(this, view);
        presenter = providePresenter();
        onCreateView(savedInstanceState);
        return view;
    }

    protected abstract int setLayoutID();

    /**
     * The fragment's own set-up, once its views are bound.
     */
    protected abstract void onCreateView(Bundle savedInstanceState);

    @Override
    public void releasePresenter() {
        if (presenter != null) {
            presenter.detach();
            presenter = null;
        }
    }

    @Override
    public void onError(String message) {
        snackBarAlert(message);
    }

    @Override
    public void showLoading() {
        if (getActivity() == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.get(getActivity());
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.hide();
        }
    }

    @Override
    public void dialogAlert(String message) {
        if (getActivity() instanceof IBaseView) {
            ((IBaseView) getActivity()).dialogAlert(message);
        }
    }

    @Override
    public void snackBarAlert(String message) {
        snack(message, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void snackBarAlertLong(String message) {
        snack(message, Snackbar.LENGTH_LONG);
    }

    private void snack(String message, int length) {
        View root = getView();
        if (message != null && root != null) {
            Snackbar.make(root, message, length).show();
        }
    }

    @Override
    public void onDestroyView() {
        hideLoading();
        super.onDestroyView();
    }

    /**
     * Pending requests are cancelled and the bound views let go last, after the fragment's own onDestroy,
     * which may still use them (a map view is destroyed there).
     */
    @Override
    public void onDetach() {
        if (presenter != null) {
            presenter.detach();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDetach();
    }
}
