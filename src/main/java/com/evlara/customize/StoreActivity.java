/*
 * Hosts the store screen. onCreate builds a full-screen FrameLayout with a generated id, makes it
 * the content view, and adds a StoreFragment into it, wired to a StoreListener built from this
 * activity and that fragment. The intent's "title" extra names the screen, with "EVLARA" used when
 * it is missing or empty. addFragment tags each fragment with its class's canonical name and needs
 * the container that onCreate creates.
 */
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

public class StoreActivity extends FragmentActivity
{
  private ViewGroup container;
  private String title;

  public void addFragment(Fragment fragment)
  {
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // The container's id is the target, which is why onCreate gives it an id before the first
    // call.
    transaction.add(this.container.getId(), fragment, fragment.getClass().getCanonicalName());
    // commit schedules the transaction; it is not applied at once.
    transaction.commit();
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    // The feature must be requested before any content is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    if (intent != null)
      this.title = intent.getStringExtra("title");
    if (TextUtils.isEmpty(this.title))
      this.title = "EVLARA";
    this.container = new FrameLayout(this);
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    this.container.setLayoutParams(layoutParams);
    // Without an id the transaction in addFragment would have no container to target.
    this.container.setId(IdGenerator.generateViewId());
    setContentView(this.container);
    StoreFragment storeFragment = StoreFragment.newInstance(this.title);
    storeFragment.setStoreListener(new StoreListener(this, storeFragment));
    addFragment(storeFragment);
  }
}
