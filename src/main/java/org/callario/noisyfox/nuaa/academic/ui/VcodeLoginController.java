/*
 * Runs a captcha login for a site through dialogs. Construction at once checks whether the site
 * session is still valid; if it is, the account is set and onDone runs. Otherwise a captcha dialog
 * opens and loads an image, and pressing its button runs a login with the typed text. On the login
 * result, success dismisses the dialog and runs onDone, a wrong code shows an error and loads a
 * fresh image, and a network failure shows a toast. Each AsyncTask is stored in currentTask before
 * it starts, and every result handler checks cancelled first, so after cancel() no task touches
 * the views or calls onDone.
 */
package org.callario.noisyfox.nuaa.academic.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import org.callario.noisyfox.nuaa.academic.R;
import org.callario.noisyfox.nuaa.academic.api.site.Site;
import org.callario.noisyfox.nuaa.academic.ui.controls.CostumeDialog;

/**
 * 使用对话框处理验证码登陆的控制器
 */
class VcodeLoginController implements CostumeDialog.OnButtonClickListener {
    private final ToolboxActivity activity;
    private final Site authService;
    /**
     * Runs once the site is authenticated, or right away when there is no site. It may be null.
     */
    private final Runnable onDone;

    /**
     * Every task is created, stored and run through currentTask; only the task started last can be
     * cancelled by cancel().
     */
    private AsyncTask currentTask = null;
    /**
     * Once set, this flag is never cleared in this class, so a cancelled controller stays inert.
     */
    private volatile boolean cancelled = false;

    /**
     * Built lazily in showVcodeDialog and then reused. It is null before that and again after
     * cancel or startAuth.
     */
    private Dialog dialog = null;
    private final VcodeViews views = new VcodeViews();

    VcodeLoginController(ToolboxActivity activity, Site authService, Runnable onDone) {
        this.activity = activity;
        this.authService = authService;
        this.onDone = onDone;
        startAuth();
    }

    /**
     * cancel(true) only stops the task in currentTask. Earlier tasks may still finish, which is
     * why each result handler also checks cancelled.
     */
    public void cancel() {
        if (currentTask != null)
            currentTask.cancel(true);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        cancelled = true;
    }

    private void finishWithCallback() {
        if (onDone != null) {
            onDone.run();
        }
    }

    /**
     * Dismisses any leftover dialog first. With no site it finishes at once; otherwise it starts
     * the session check.
     */
    private void startAuth() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (authService == null) {
            finishWithCallback();
            return;
        }
        // The account is set again after a successful check or login.
        authService.setAccount(activity.userData);
        AuthCheckTask task = new AuthCheckTask();
        currentTask = task;
        task.execute();
    }

    @Override
    public boolean onClick(DialogInterface dialogInterface, int which) {
        // The typed code is passed as the task's single parameter and is read back as params[0] in
        // login.
        LoginTask task = new LoginTask();
        currentTask = task;
        task.execute(views.editText.getText().toString());

        return false;
    }

    private void showVcodeDialog() {
        // The views are bound once, together with the dialog. Later calls reuse both and only show
        // the dialog and fetch a new image.
        if (dialog == null) {
            CostumeDialog.Builder builder = new CostumeDialog.Builder(activity);
            View viewVcode = LayoutInflater.from(activity).inflate(R.layout.dialog_vcode, null);
            views.bindViews(viewVcode);
            views.imageView.setOnClickListener(new VcodeRefreshListener(this));

            // When the site reports needsCaptcha, input is limited to digits.
            if (authService.needsCaptcha()) {
                views.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }

            builder.setView(viewVcode);
            builder.setTitle("请输入验证码");
            builder.setPositiveButton("验证", this);
            dialog = builder.create();
        }
        dialog.show();
        // Every time the dialog is shown, a fresh image load also starts.
        refreshVcode();
    }

    /**
     * Package-visible so VcodeRefreshListener can reload the image when it is tapped. It replaces
     * currentTask, so cancel() then stops this load.
     */
    final void refreshVcode() {
        VcodeImageTask task = new VcodeImageTask();
        currentTask = task;
        task.execute();
    }

    private class VcodeViews {
        ProgressBar progressBar;
        ImageView imageView;
        EditText editText;

        void bindViews(View v) {
            progressBar = v.findViewById(R.id.progressBar_refresh);
            imageView = v.findViewById(R.id.imageView_vcode);
            editText = v.findViewById(R.id.editText_vcode);
        }
    }

    private class VcodeImageTask extends AsyncTask<Void, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(Void... params) {
            return loadVcodeImage(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showVcodeImage(bitmap);
        }

        @Override
        protected void onPreExecute() {
            views.imageView.setVisibility(View.GONE);
            views.progressBar.setVisibility(View.VISIBLE);
        }

        protected Bitmap loadVcodeImage(Void... params) {
            // When the site cannot check online, null is returned, and showVcodeImage then clears
            // the image view.
            if (authService.canCheckOnline()) {
                return authService.getCaptcha();
            } else {
                return null;
            }
        }

        protected void showVcodeImage(Bitmap bitmap) {
            // Returning early after cancel() keeps this from touching the views of a dismissed
            // dialog.
            if (cancelled) {
                return;
            }
            views.imageView.setImageBitmap(bitmap);
            views.imageView.setVisibility(View.VISIBLE);
            views.progressBar.setVisibility(View.GONE);
            // The old input is cleared because it belonged to the previous image.
            views.editText.setText("");
        }
    }

    private class AuthCheckTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            return authenticate(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            handleAuthResult(result);
        }

        @Override
        protected void onPreExecute() {
            activity.showProgress(true, "认证中，请稍候...");
        }

        protected Boolean authenticate(Void... params) {
            return authService.isSessionValid();
        }

        protected void handleAuthResult(Boolean result) {
            if (cancelled) {
                return;
            }
            activity.showProgress(false, null);
            // result is unboxed here, so authenticate must not return null.
            if (result) {
                authService.setAccount(activity.userData);
                finishWithCallback();
            } else {
                // An invalid session moves on to the captcha dialog instead of ending the flow.
                showVcodeDialog();
            }
        }
    }

    private class LoginTask extends AsyncTask<String, Void, Site.LoginStatus> {
        @Override
        protected Site.LoginStatus doInBackground(String... params) {
            return login(params);
        }

        @Override
        protected void onPostExecute(Site.LoginStatus loginStatus) {
            handleLoginResult(loginStatus);
        }

        /**
         * While a login is running the dialog cannot be dismissed, the input is locked and the
         * spinner replaces the image; handleLoginResult undoes all three.
         */
        @Override
        protected void onPreExecute() {
            views.imageView.setVisibility(View.GONE);
            views.progressBar.setVisibility(View.VISIBLE);

            dialog.setCancelable(false);
            views.editText.setError(null);
            views.editText.setEnabled(false);
        }

        protected void handleLoginResult(Site.LoginStatus loginStatus) {
            // This check must come before any use of dialog, which cancel() sets to null.
            if (cancelled) {
                return;
            }
            // The locks set in onPreExecute are undone before the status is handled, so every
            // outcome leaves the dialog usable.
            dialog.setCancelable(true);
            views.editText.setEnabled(true);
            views.imageView.setVisibility(View.VISIBLE);
            views.progressBar.setVisibility(View.GONE);
            switch (loginStatus) {
                case Succ:
                    dialog.dismiss();
                    authService.setAccount(activity.userData);
                    finishWithCallback();
                    break;
                case F_Code:
                    views.editText.setError("验证码错误");

                    // A wrong code fetches a new image, and showVcodeImage also clears the input
                    // box.
                    refreshVcode();
                    break;
                case F_Network:
                    Toast.makeText(activity, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                    break;
                // Other statuses only re-enable the input and show the image again, with no message.
                default:
                    break;
            }
        }

        protected Site.LoginStatus login(String... params) {
            return authService.login(params[0]);
        }
    }
}
