/*
 * Shows the details of one Spec received under the "spec" extra. onCreate binds the views and
 * fills the option list through SpecItemAdapter. onStart fills the title, pixel and paper sizes,
 * colour circles, resolution, file size and format, and hides each optional row whose field is
 * null or empty. hideShowItem switches the adapter between expanded and collapsed and fits the
 * list height again, and checkOrTakePic sends the same Spec on to CameraActivity.
 */
package com.cymezo.banshenphoto.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cymezo.banshenphoto.R;
import com.cymezo.banshenphoto.adapter.SpecItemAdapter;
import com.cymezo.banshenphoto.activity.base.BaseActivity;
import com.cymezo.banshenphoto.domain.Spec;
import com.cymezo.banshenphoto.tool.ListViewHelper;
import com.cymezo.banshenphoto.tool.ToastUtil;
import com.cymezo.banshenphoto.view.LittleCircleView;
import com.cymezo.banshenphoto.view.SpecColor;

import java.util.List;
import java.util.Locale;

public class SpecInfoActivity extends BaseActivity {

    private TextView titleText;
    private TextView pxSizeText;
    private TextView paperSizeText;
    private TextView resolutionTitleText;
    private TextView resolutionText;
    private TextView fileLenTitleText;
    private TextView fileLenText;
    private TextView formatTitleText;
    private TextView formatText;
    private LittleCircleView colorCircleView;
    private ListView optionListView;
    private TextView showHideButtonText;
    private Button takePhotoButton;
    private SpecItemAdapter optionAdapter;
    private Spec spec;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spec_info);
        Intent intent = getIntent();
        // Set by SearchActivity's result click; onStart and the adapter both read this field, so
        // it must be present in the intent.
        spec = (Spec) intent.getSerializableExtra("spec");
        bindViews();
        ToastUtil.log("s: " + JSON.toJSONString(spec));
        optionAdapter = new SpecItemAdapter(this, spec);
        optionListView.setAdapter(optionAdapter);
        // The list height is fitted once the adapter is attached; hideShowItem repeats this after
        // each toggle.
        ListViewHelper.fitListViewHeight(optionListView);
    }

    private void bindViews() {
        titleText = findViewById(R.id.spec_info_title);
        pxSizeText = findViewById(R.id.spec_info_px_tv);
        paperSizeText = findViewById(R.id.spec_info_paper_tv);
        resolutionTitleText = findViewById(R.id.spec_info_res_tv_title);
        resolutionText = findViewById(R.id.spec_info_res_tv);
        fileLenTitleText = findViewById(R.id.spec_info_file_len_tv_title);
        fileLenText = findViewById(R.id.spec_info_file_len_tv);
        formatTitleText = findViewById(R.id.spec_info_format_tv_title);
        formatText = findViewById(R.id.spec_info_format_tv);
        colorCircleView = findViewById(R.id.spec_info_circle);
        optionListView = findViewById(R.id.spec_info_list_view);
        showHideButtonText = findViewById(R.id.spec_info_show_hide_button);
        takePhotoButton = findViewById(R.id.spec_info_button);


        ProgressDialog dialog = new ProgressDialog(SpecInfoActivity.this);
        dialog.setTitle("提示");
        dialog.setMessage("请稍等...");
    }

    @Override
    protected void onStart() {
        super.onStart();
        titleText.setText(spec.getName());
        // 颜色列表
        List<SpecColor> colors = JSON.parseArray(spec.getBackground_color(), SpecColor.class);
        colorCircleView.setLists(colors);


        // Width and height are inserted as they are, so 300 and 400 produce "300×400px".
        pxSizeText.setText(String.format("%s×%spx", spec.getWidth_px(), spec.getHeight_px()));
        if (spec.getSize_options() == null || "".equals(spec.getSize_options())) {
            paperSizeText.setText(String.format("%s×%smm", spec.getWidth_mm(), spec.getHeight_mm()));
        } else {
            // A non-empty size_options value is added in brackets after the millimetre size, for
            // example "25×35mm(opt)".
            paperSizeText.setText(String.format("%s×%smm(%s)", spec.getWidth_mm(), spec.getHeight_mm(), spec.getSize_options()));
        }

        // 分辨率
        if (spec.getPpi() == null || "".equals(spec.getPpi())) {
            resolutionTitleText.setVisibility(View.GONE);
            resolutionText.setVisibility(View.GONE);
        } else {
            resolutionText.setText(spec.getPpi());
        }

        updateFileSizeText();

        // 格式
        if (spec.getPhoto_format() == null || "".equals(spec.getPhoto_format())) {
            formatTitleText.setVisibility(View.GONE);
            formatText.setVisibility(View.GONE);
        } else {
            formatText.setText(spec.getPhoto_format());
        }

        // 选项操作
        if (optionAdapter.isExpanded()) {
            showHideButtonText.setText("收起选项");
        } else {
            // The label count is the option count minus 5, so an adapter with 8 options reads
            // "查看其余3项".
            showHideButtonText.setText(String.format(Locale.getDefault(), "查看其余%d项", optionAdapter.getOptionCount() - 5));
        }
        takePhotoButton.setText("去拍证件照");
    }


    /**
     * 显示或者隐藏选项
     *
     * @param view the clicked view
     */
    public void hideShowItem(View view) {
        if (optionAdapter.isExpanded()) { // 说明状态为展开状态
            optionAdapter.collapse();
            showHideButtonText.setText(String.format(Locale.getDefault(), "查看其余%d项", optionAdapter.getOptionCount() - 5));
        } else {
            optionAdapter.expand();
            showHideButtonText.setText("收起选项");
        }

        // The height is fitted again after the toggle because the number of rows in the adapter
        // changes.
        ListViewHelper.fitListViewHeight(optionListView);
    }

    /**
     * 去拍照
     *
     * @param view the clicked view
     */
    public void checkOrTakePic(View view) {
        openCamera();

    }

    /**
     * 打开相机
     */
    private void openCamera() {
        Intent intent = new Intent(this, CameraActivity.class);
        // Uses the same "spec" key as the one this screen was opened with.
        intent.putExtra("spec", spec);
        startActivity(intent);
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
     * 更新文件大小
     */
    private void updateFileSizeText() {
        Integer max = null;
        Integer min = null;
        if (spec.getFile_size_max() != null && !"".equals(spec.getFile_size_max())) {
            // The field is parsed with Integer.valueOf, which throws NumberFormatException on text
            // that is not an integer.
            max = Integer.valueOf(spec.getFile_size_max());

            // Integer division rounds down, so "30000" becomes 29 and "40960" becomes 40.
            max = max / 1024;
        }
        if (spec.getFile_size_min() != null && !"".equals(spec.getFile_size_min())) {
            min = Integer.valueOf(spec.getFile_size_min());
            min = min / 1024;
        }
        if (max == null && min == null) {
            fileLenTitleText.setVisibility(View.GONE);
            fileLenText.setVisibility(View.GONE);
        }
        // The format depends on which bounds exist: only max gives "不大于40KB", only min gives
        // "不小于29KB", and both give "29～40KB".
        if (max == null) {
            fileLenText.setText(String.format(Locale.getDefault(), "不小于%dKB", min));
        } else if (min == null) {
            fileLenText.setText(String.format(Locale.getDefault(), "不大于%dKB", max));
        } else {
            fileLenText.setText(String.format(Locale.getDefault(), "%d～%dKB", min, max));
        }
    }
}
