/*
 * Shows one vote image in a zoomable, subsampling view. The image comes from the "imgSource"
 * string extra after it has been passed through ImageSource.uri.
 */
package com.dormevio.zhiyue.android.view.activity.article;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.taianquan.R;

import com.davemorrissey.labs.subscaleview.ImageSource;

/**
 * 投票图片查看 Activity
 */
public class PicAboutVoteActivity extends AppCompatActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic_about_vote);

		SubsamplingScaleImageView imgVote = findViewById(R.id.img_vote);
		Intent intent = getIntent();
		String imgSource = intent.getStringExtra("imgSource");
		imgVote.setImage(ImageSource.uri(imgSource));
	}
}
