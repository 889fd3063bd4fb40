package com.evlara.customize;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.evlara.customize.core.util.IdGenerator;
import com.evlara.customize.store.ui.StoreFragment;
import com.evlara.customize.store.ui.StoreListener;

/**
 * Full-screen host for a single store fragment.
 */
public class StoreActivity extends FragmentActivity
{
  private ViewGroup container;
  private String title;

  public void addFragment(Fragment paramFragment)
  {
    FragmentTransaction localFragmentTransaction = getSupportFragmentManager().beginTransaction();
    // The tag is the fragment's class name. Adding twice leaves two fragments with the same tag.
    localFragmentTransaction.add(this.container.getId(), paramFragment, paramFragment.getClass().getCanonicalName());
    localFragmentTransaction.commit();
  }

  protected void onCreate(Bundle paramBundle)
  {
    // The feature must be requested before any content is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(paramBundle);
    Intent localIntent = getIntent();
    if (localIntent != null)
      this.title = localIntent.getStringExtra("title");
    // A missing or empty title falls back to the fixed default.
    if (TextUtils.isEmpty(this.title))
      this.title = "EVLARA";
    this.container = new FrameLayout(this);
    ViewGroup.LayoutParams localLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    this.container.setLayoutParams(localLayoutParams);
    // The container needs an id, because the fragment transaction addresses it by id.
    this.container.setId(IdGenerator.generateViewId());
    setContentView(this.container);
    StoreFragment localStoreFragment = StoreFragment.newInstance(this.title);
    // The listener is attached before the fragment is committed.
    localStoreFragment.setStoreListener(new StoreListener(this, localStoreFragment));
    addFragment(localStoreFragment);
  }
}
