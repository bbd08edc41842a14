/*
 * Displays a saved photo with seven pass or fail checks and lets the user either submit it or
 * leave the screen. onCreate reads the file name, spec and an int array of scores from the intent.
 * bindResults compares fixed indices of that array with fixed thresholds and sets both the row
 * labels and the button text. The button handler repeats the same test through allChecksPass. On
 * success uploadImage posts the spec id and encoded file as JSON through Retrofit and opens
 * PreviewActivity with the returned result; otherwise the screen finishes.
 */
package com.cymezo.banshenphoto.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cymezo.banshenphoto.R;
import com.cymezo.banshenphoto.activity.base.BaseActivity;
import com.cymezo.banshenphoto.api.ApiClient;
import com.cymezo.banshenphoto.api.ApiService;
import com.cymezo.banshenphoto.config.AppConfig;
import com.cymezo.banshenphoto.domain.Spec;
import com.cymezo.banshenphoto.domain.bean.UploadResultBean;
import com.cymezo.banshenphoto.tool.FileEncoder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
*拍照环境检测结果
* */
public class EnvironmentVerifyActivity extends BaseActivity {
    private SimpleDraweeView envImageView;
    private Button submitButton;
    private TextView facialText, sightText, eyesText, shoulderText, clothesText, abundantText, unbalanceText;
    /**
     * File name inside AppConfig.storageDir; the preview URI and the upload both build their path
     * from it, so they refer to the same file.
     */
    private String fileName;
    private Spec spec;
    /**
     * Scores at indices 0 to 6, so the array must have at least seven entries; a score passes only
     * when strictly below its threshold.
     */
    private int[] results;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_environment_verify);

        fileName = getIntent().getStringExtra("fileName");
        spec = (Spec) getIntent().getSerializableExtra("spec");
        results = getIntent().getIntArrayExtra("results");

        // Views are looked up before bindResults writes to them.
        initViews();
        bindResults();

        // Built once and reused by every upload; uploadImage shows it and both network callbacks
        // dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("正在制作...");
    }

    /*
    初始化控件
    * */
    private void initViews() {
        envImageView = (SimpleDraweeView) findViewById(R.id.env_image_view);
        facialText = (TextView) findViewById(R.id.environment_verify_facial);
        sightText = (TextView) findViewById(R.id.environment_verify_sight);
        eyesText = (TextView) findViewById(R.id.environment_verify_eyes);
        shoulderText = (TextView) findViewById(R.id.environment_verify_shoulder);
        clothesText = (TextView) findViewById(R.id.environment_verify_clothes);
        abundantText = (TextView) findViewById(R.id.environment_verify_abundant);
        unbalanceText = (TextView) findViewById(R.id.environment_verify_unbalance);
        submitButton = (Button) findViewById(R.id.environment_verify_button);
    }

    /*
    绑定检测结果
    * */
    private void bindResults() {
        Uri uri = Uri.parse("file://" + AppConfig.storageDir + "/" + fileName);
        envImageView.setImageURI(uri);

        // Strict comparison: a facial score of 29 passes and 30 fails.
        setCheckResult(facialText, results[0] < 30);
        setCheckResult(sightText, results[1] < 35);
        setCheckResult(eyesText, results[2] < 20);
        setCheckResult(shoulderText, results[3] < 20);
        // Clothes reads index 6 and abundant reads index 4. allChecksPass repeats these index and
        // threshold pairs, so a change here must be made there too.
        setCheckResult(clothesText, results[6] < 60);
        setCheckResult(abundantText, results[4] < 60);
        setCheckResult(unbalanceText, results[5] < 40);

        // The same button either submits or retakes, and takePicOrCheck re-evaluates the checks to
        // decide which action runs.
        if (allChecksPass()) {
            submitButton.setText("制作证件照");
        } else {
            submitButton.setText("重新拍照");
        }
    }

    /*
    根据检测结果修改视图
    * */
    private void setCheckResult(TextView textView, boolean isCorrect) {
        if (isCorrect) {
            textView.setText("通过");
            textView.setTextColor(Color.parseColor("#3b3e41"));
        } else {
            textView.setText("不通过");
            textView.setTextColor(Color.parseColor("#ff4e72"));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Uploads when every check passes and otherwise finishes this screen.
     */
    public void takePicOrCheck(View view) {
        if (allChecksPass()) {
            uploadImage();
        } else {
            finish();
        }
    }

    private void uploadImage() {
        progressDialog.show();
        // The file is encoded on the calling thread before the request is built, while the
        // progress dialog is already showing.
        String file = FileEncoder.encodeFile(AppConfig.storageDir + "/" + fileName);
        ApiService service = ApiClient.getInstance().create(ApiService.class);
        Map<String, Object> params = new HashMap<>();
        params.put("spec_id", spec.getSpec_id());
        params.put("file", file);

        // Sends a body of the form {"spec_id": ..., "file": ...} as UTF-8 JSON.
        String jsonParam = JSON.toJSONString(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParam);
        Call<UploadResultBean> call = service.submitPhoto(body);

        // enqueue returns at once; Retrofit on Android delivers these callbacks on the main
        // thread, so they may touch dialogs and start activities directly.
        call.enqueue(new Callback<UploadResultBean>() {
            @Override
            public void onResponse(@NonNull Call<UploadResultBean> call, @NonNull Response<UploadResultBean> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A missing body, or one whose toString is empty, counts as failure and keeps the
                // user on this screen.
                if (response.body() == null || "".equals(response.body().toString())) {
                    showToast("制作证件照失败");
                    return;
                }
                // PreviewActivity receives the server's result under result and the same spec
                // under spec; this screen stays in the back stack.
                Intent intent = new Intent(EnvironmentVerifyActivity.this, PreviewActivity.class);
                intent.putExtra("result", response.body().getResult());
                intent.putExtra("spec", spec);
                startActivity(intent);
            }

            @Override
            public void onFailure(@NonNull Call<UploadResultBean> call, @NonNull Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                showToast("制作证件照失败");
            }
        });
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * True only when all seven scores are below their thresholds; one failing score switches the
     * button to retake.
     */
    private boolean allChecksPass() {
        return results[0] < 30 && results[1] < 35 && results[2] < 20
                && results[3] < 20 && results[4] < 60 && results[5] < 40 && results[6] < 60;
    }
}
