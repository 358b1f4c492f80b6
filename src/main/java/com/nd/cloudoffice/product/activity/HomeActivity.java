/*
 * Launcher screen whose three buttons open the product add, product detail and product list
 * screens; the extra service is started right after the layout is set.
 */
package com.nd.cloudoffice.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.nd.cloudoffice.product.R;
import com.nd.cloudoffice.product.service.ServiceHelper;

public class HomeActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ServiceHelper.startExtraService(this);

        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, ProductAddActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, ProductDetailActivity.class);
                // Detail always opens the fixed product id 32, passed as a long extra just as the
                // component's goPage passes productId.
                intent.putExtra("productId",32L);
                startActivity(intent);
            }
        });

        findViewById(R.id.list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, ProductHomeActivity.class);
                startActivity(intent);
            }
        });

	}
}
