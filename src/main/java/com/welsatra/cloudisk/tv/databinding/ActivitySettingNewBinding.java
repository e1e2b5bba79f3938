/*
 * Binds the settings screen layout to typed view fields. inflate builds the layout and passes its
 * root to bind, which looks up each required child by resource id and either returns a binding
 * holding all of them or throws naming the first id not found. The root must be a LinearLayout,
 * and the layout holds 28 TvRecyclerView lists, 7 TableRows, one ScrollView and 7 TextViews. Field
 * names are numbered rather than taken from the ids, so the view a field holds is fixed only by
 * the position of its lookup in bind and of its argument in the constructor.
 */
package com.welsatra.cloudisk.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welsatra.cloudisk.tv.R;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

public final class ActivitySettingNewBinding implements ViewBinding {
  /**
   * The inflated layout root returned by getRoot; the cast in bind enforces its type.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Each settingListN field is bound to one id in bind, for example settingList1 to
   * layoutAudioSetting and settingList28 to tvVideoQuality; the number follows the lookup order in
   * bind, not any id name.
   */
  @NonNull
  public final TvRecyclerView settingList1;

  @NonNull
  public final TvRecyclerView settingList10;

  @NonNull
  public final TvRecyclerView settingList11;

  @NonNull
  public final TvRecyclerView settingList12;

  @NonNull
  public final TvRecyclerView settingList13;

  @NonNull
  public final TvRecyclerView settingList14;

  @NonNull
  public final TvRecyclerView settingList15;

  @NonNull
  public final TvRecyclerView settingList16;

  @NonNull
  public final TvRecyclerView settingList17;

  @NonNull
  public final TvRecyclerView settingList18;

  @NonNull
  public final TvRecyclerView settingList19;

  @NonNull
  public final TvRecyclerView settingList2;

  @NonNull
  public final TvRecyclerView settingList20;

  @NonNull
  public final TvRecyclerView settingList21;

  @NonNull
  public final TvRecyclerView settingList22;

  @NonNull
  public final TvRecyclerView settingList23;

  @NonNull
  public final TvRecyclerView settingList24;

  @NonNull
  public final TvRecyclerView settingList25;

  @NonNull
  public final TvRecyclerView settingList26;

  @NonNull
  public final TvRecyclerView settingList27;

  @NonNull
  public final TvRecyclerView settingList28;

  @NonNull
  public final TvRecyclerView settingList3;

  @NonNull
  public final TvRecyclerView settingList4;

  @NonNull
  public final TvRecyclerView settingList5;

  @NonNull
  public final TvRecyclerView settingList6;

  @NonNull
  public final TvRecyclerView settingList7;

  @NonNull
  public final TvRecyclerView settingList8;

  @NonNull
  public final TvRecyclerView settingList9;

  /**
   * The seven TableRow fields are bound, in order, to layoutContentRow, layoutDisplayAbnormalRow,
   * layoutThridPlayerView and the four rowLayout ids.
   */
  @NonNull
  public final TableRow settingRow1;

  @NonNull
  public final TableRow settingRow2;

  @NonNull
  public final TableRow settingRow3;

  @NonNull
  public final TableRow settingRow4;

  @NonNull
  public final TableRow settingRow5;

  @NonNull
  public final TableRow settingRow6;

  @NonNull
  public final TableRow settingRow7;

  /**
   * Looked up by an id taken from the connectsdk library's R class rather than this app's R, so
   * the layout's ScrollView must carry that id.
   */
  @NonNull
  public final ScrollView scrollContainer;

  /**
   * The seven labelN TextViews follow lookup order, from label1 on tvDisplayAbnormalTip to label7
   * on tvTipSkipHeaderTail.
   */
  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  @NonNull
  public final TextView label3;

  @NonNull
  public final TextView label4;

  @NonNull
  public final TextView label5;

  @NonNull
  public final TextView label6;

  @NonNull
  public final TextView label7;

  /**
   * Parameters arrive in the order bind finds the views, not the order the fields are declared,
   * and the assignments below pair them by name. Swapping two same-typed arguments at the call
   * site would still compile and bind the wrong views.
   */
  public ActivitySettingNewBinding(@NonNull LinearLayout rootView,
      @NonNull TvRecyclerView settingList1, @NonNull TvRecyclerView settingList2,
      @NonNull TvRecyclerView settingList3, @NonNull TvRecyclerView settingList4,
      @NonNull TvRecyclerView settingList5, @NonNull TvRecyclerView settingList6,
      @NonNull TableRow settingRow1, @NonNull TvRecyclerView settingList7,
      @NonNull TvRecyclerView settingList8, @NonNull TableRow settingRow2,
      @NonNull TvRecyclerView settingList9, @NonNull TvRecyclerView settingList10,
      @NonNull TvRecyclerView settingList11, @NonNull TvRecyclerView settingList12,
      @NonNull TvRecyclerView settingList13, @NonNull TvRecyclerView settingList14,
      @NonNull TvRecyclerView settingList15, @NonNull TvRecyclerView settingList16,
      @NonNull TvRecyclerView settingList17, @NonNull TvRecyclerView settingList18,
      @NonNull TvRecyclerView settingList19, @NonNull TvRecyclerView settingList20,
      @NonNull TableRow settingRow3, @NonNull TvRecyclerView settingList21,
      @NonNull TvRecyclerView settingList22, @NonNull TableRow settingRow4,
      @NonNull TableRow settingRow5, @NonNull TableRow settingRow6,
      @NonNull TableRow settingRow7, @NonNull ScrollView scrollContainer,
      @NonNull TextView label1, @NonNull TvRecyclerView settingList23,
      @NonNull TvRecyclerView settingList24, @NonNull TextView label2,
      @NonNull TextView label3, @NonNull TvRecyclerView settingList25,
      @NonNull TvRecyclerView settingList26, @NonNull TextView label4,
      @NonNull TextView label5, @NonNull TvRecyclerView settingList27,
      @NonNull TextView label6, @NonNull TextView label7,
      @NonNull TvRecyclerView settingList28) {
    this.rootView = rootView;
    // Stores references only; no view is checked or changed here, so calling this constructor
    // directly skips every lookup done in bind.
    this.settingList1 = settingList1;
    this.settingList10 = settingList10;
    this.settingList11 = settingList11;
    this.settingList12 = settingList12;
    this.settingList13 = settingList13;
    this.settingList14 = settingList14;
    this.settingList15 = settingList15;
    this.settingList16 = settingList16;
    this.settingList17 = settingList17;
    this.settingList18 = settingList18;
    this.settingList19 = settingList19;
    this.settingList2 = settingList2;
    this.settingList20 = settingList20;
    this.settingList21 = settingList21;
    this.settingList22 = settingList22;
    this.settingList23 = settingList23;
    this.settingList24 = settingList24;
    this.settingList25 = settingList25;
    this.settingList26 = settingList26;
    this.settingList27 = settingList27;
    this.settingList28 = settingList28;
    this.settingList3 = settingList3;
    this.settingList4 = settingList4;
    this.settingList5 = settingList5;
    this.settingList6 = settingList6;
    this.settingList7 = settingList7;
    this.settingList8 = settingList8;
    this.settingList9 = settingList9;
    this.settingRow1 = settingRow1;
    this.settingRow2 = settingRow2;
    this.settingRow3 = settingRow3;
    this.settingRow4 = settingRow4;
    this.settingRow5 = settingRow5;
    this.settingRow6 = settingRow6;
    this.settingRow7 = settingRow7;
    this.scrollContainer = scrollContainer;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
    this.label6 = label6;
    this.label7 = label7;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind received, the top of the inflated tree.
    return rootView;
  }

  @NonNull
  public static ActivitySettingNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the root's layout_ attributes and attaches the view
    // nowhere, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root rather than the parent,
    // which bind needs for its LinearLayout cast. The parent still supplies layout parameters, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_setting_new, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // Lookups run against the freshly inflated tree, so a layout variant that lacks any required
    // id fails here, at inflation time.
    return bind(root);
  }

  @NonNull
  public static ActivitySettingNewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      // Ids are tried one by one and the first missing one stops the chain, so a later absent id
      // is reported only once the earlier ones are present.
      id = R.id.layoutAudioSetting;
      // findChildViewById searches the root's children and their descendants, not the root itself.
      TvRecyclerView settingList1 = ViewBindings.findChildViewById(rootView, id);
      if (settingList1 == null) {
        break missingId;
      }

      id = R.id.layoutAutoPlay;
      // Example: if the layout lacks layoutAutoPlay, settingList1 is found, id then holds
      // layoutAutoPlay, the break skips all remaining lookups and the message names
      // layoutAutoPlay's resource entry.
      TvRecyclerView settingList2 = ViewBindings.findChildViewById(rootView, id);
      if (settingList2 == null) {
        break missingId;
      }

      id = R.id.layoutAutoStart;
      TvRecyclerView settingList3 = ViewBindings.findChildViewById(rootView, id);
      if (settingList3 == null) {
        break missingId;
      }

      id = R.id.layoutCloudSync;
      TvRecyclerView settingList4 = ViewBindings.findChildViewById(rootView, id);
      if (settingList4 == null) {
        break missingId;
      }

      id = R.id.layoutCombineHistory;
      TvRecyclerView settingList5 = ViewBindings.findChildViewById(rootView, id);
      if (settingList5 == null) {
        break missingId;
      }

      id = R.id.layoutConfirmAutoPlay;
      TvRecyclerView settingList6 = ViewBindings.findChildViewById(rootView, id);
      if (settingList6 == null) {
        break missingId;
      }

      id = R.id.layoutContentRow;
      // The generic lookup takes its type from the assignment, so a view with this id but another
      // type raises ClassCastException here instead of the missing-view error.
      TableRow settingRow1 = ViewBindings.findChildViewById(rootView, id);
      if (settingRow1 == null) {
        break missingId;
      }

      id = R.id.layoutDecoding;
      TvRecyclerView settingList7 = ViewBindings.findChildViewById(rootView, id);
      if (settingList7 == null) {
        break missingId;
      }

      id = R.id.layoutDisplayAbnormal;
      TvRecyclerView settingList8 = ViewBindings.findChildViewById(rootView, id);
      if (settingList8 == null) {
        break missingId;
      }

      id = R.id.layoutDisplayAbnormalRow;
      // layoutDisplayAbnormalRow is separate from layoutDisplayAbnormal: the list is settingList8
      // and its row is settingRow2.
      TableRow settingRow2 = ViewBindings.findChildViewById(rootView, id);
      if (settingRow2 == null) {
        break missingId;
      }

      id = R.id.layoutHideBackupFile;
      TvRecyclerView settingList9 = ViewBindings.findChildViewById(rootView, id);
      if (settingList9 == null) {
        break missingId;
      }

      id = R.id.layoutHwAccelerationSetting;
      TvRecyclerView settingList10 = ViewBindings.findChildViewById(rootView, id);
      if (settingList10 == null) {
        break missingId;
      }

      id = R.id.layoutOther;
      TvRecyclerView settingList11 = ViewBindings.findChildViewById(rootView, id);
      if (settingList11 == null) {
        break missingId;
      }

      id = R.id.layoutRemoveConfirm;
      TvRecyclerView settingList12 = ViewBindings.findChildViewById(rootView, id);
      if (settingList12 == null) {
        break missingId;
      }

      id = R.id.layoutRemoveToRecycled;
      TvRecyclerView settingList13 = ViewBindings.findChildViewById(rootView, id);
      if (settingList13 == null) {
        break missingId;
      }

      id = R.id.layoutSaveHistory;
      TvRecyclerView settingList14 = ViewBindings.findChildViewById(rootView, id);
      if (settingList14 == null) {
        break missingId;
      }

      id = R.id.layoutScreenSaverTriggerTime;
      TvRecyclerView settingList15 = ViewBindings.findChildViewById(rootView, id);
      if (settingList15 == null) {
        break missingId;
      }

      id = R.id.layoutScreenSaverType;
      TvRecyclerView settingList16 = ViewBindings.findChildViewById(rootView, id);
      if (settingList16 == null) {
        break missingId;
      }

      id = R.id.layoutSeekLevel;
      TvRecyclerView settingList17 = ViewBindings.findChildViewById(rootView, id);
      if (settingList17 == null) {
        break missingId;
      }

      id = R.id.layoutShowDrive;
      TvRecyclerView settingList18 = ViewBindings.findChildViewById(rootView, id);
      if (settingList18 == null) {
        break missingId;
      }

      id = R.id.layoutThirdPlayer;
      TvRecyclerView settingList19 = ViewBindings.findChildViewById(rootView, id);
      if (settingList19 == null) {
        break missingId;
      }

      id = R.id.layoutThirdPlayerStrategy;
      TvRecyclerView settingList20 = ViewBindings.findChildViewById(rootView, id);
      if (settingList20 == null) {
        break missingId;
      }

      id = R.id.layoutThridPlayerView;
      // Bound as a TableRow like layoutContentRow, although most other layout-prefixed ids here
      // are bound as lists.
      TableRow settingRow3 = ViewBindings.findChildViewById(rootView, id);
      if (settingRow3 == null) {
        break missingId;
      }

      id = R.id.layoutTvplay;
      TvRecyclerView settingList21 = ViewBindings.findChildViewById(rootView, id);
      if (settingList21 == null) {
        break missingId;
      }

      id = R.id.layoutVlcAudioSetting;
      TvRecyclerView settingList22 = ViewBindings.findChildViewById(rootView, id);
      if (settingList22 == null) {
        break missingId;
      }

      id = R.id.rowLayoutAudioSetting;
      // The four rowLayout ids bind settingRow4 through settingRow7, each a TableRow.
      TableRow settingRow4 = ViewBindings.findChildViewById(rootView, id);
      if (settingRow4 == null) {
        break missingId;
      }

      id = R.id.rowLayoutDecoding;
      TableRow settingRow5 = ViewBindings.findChildViewById(rootView, id);
      if (settingRow5 == null) {
        break missingId;
      }

      id = R.id.rowLayoutHwAccelerationSetting;
      TableRow settingRow6 = ViewBindings.findChildViewById(rootView, id);
      if (settingRow6 == null) {
        break missingId;
      }

      id = R.id.rowLayoutVlcAudioSetting;
      TableRow settingRow7 = ViewBindings.findChildViewById(rootView, id);
      if (settingRow7 == null) {
        break missingId;
      }

      id = com.connectsdk.R.id.scrollView;
      ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.tvDisplayAbnormalTip;
      TextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.tvLongPressPlaySpeed;
      // Not every tv-prefixed id is a TextView: this one, tvMultiSpeed, tvPlayerType,
      // tvResetPlayer, tvSkin and tvVideoQuality are bound as TvRecyclerView.
      TvRecyclerView settingList23 = ViewBindings.findChildViewById(rootView, id);
      if (settingList23 == null) {
        break missingId;
      }

      id = R.id.tvMultiSpeed;
      TvRecyclerView settingList24 = ViewBindings.findChildViewById(rootView, id);
      if (settingList24 == null) {
        break missingId;
      }

      id = R.id.tvPlayRecordTip;
      TextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.tvPlayerTip;
      TextView label3 = ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = R.id.tvPlayerType;
      TvRecyclerView settingList25 = ViewBindings.findChildViewById(rootView, id);
      if (settingList25 == null) {
        break missingId;
      }

      id = R.id.tvResetPlayer;
      TvRecyclerView settingList26 = ViewBindings.findChildViewById(rootView, id);
      if (settingList26 == null) {
        break missingId;
      }

      id = R.id.tvScreenSaverTip;
      TextView label4 = ViewBindings.findChildViewById(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      id = R.id.tvShowContentTip;
      TextView label5 = ViewBindings.findChildViewById(rootView, id);
      if (label5 == null) {
        break missingId;
      }

      id = R.id.tvSkin;
      TvRecyclerView settingList27 = ViewBindings.findChildViewById(rootView, id);
      if (settingList27 == null) {
        break missingId;
      }

      id = R.id.tvSpeedPlayTip;
      TextView label6 = ViewBindings.findChildViewById(rootView, id);
      if (label6 == null) {
        break missingId;
      }

      id = R.id.tvTipSkipHeaderTail;
      TextView label7 = ViewBindings.findChildViewById(rootView, id);
      if (label7 == null) {
        break missingId;
      }

      id = R.id.tvVideoQuality;
      // Last lookup; once it passes, every local is non-null, as the @NonNull fields expect.
      TvRecyclerView settingList28 = ViewBindings.findChildViewById(rootView, id);
      if (settingList28 == null) {
        break missingId;
      }

      // Reached only when all 43 lookups succeed. The cast throws ClassCastException if the layout
      // root is not a LinearLayout, and the argument order must follow the constructor's parameter
      // list exactly.
      return new ActivitySettingNewBinding((LinearLayout) rootView, settingList1, settingList2,
          settingList3, settingList4, settingList5, settingList6, settingRow1, settingList7,
          settingList8, settingRow2, settingList9, settingList10, settingList11, settingList12,
          settingList13, settingList14, settingList15, settingList16, settingList17, settingList18,
          settingList19, settingList20, settingRow3, settingList21, settingList22, settingRow4,
          settingRow5, settingRow6, settingRow7, scrollContainer, label1, settingList23,
          settingList24, label2, label3, settingList25, settingList26, label4, label5,
          settingList27, label6, label7, settingList28);
    }
    // id still holds the lookup that failed, and getResourceName turns it into the
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException carrying the full resource name, for example one ending in
    // id/layoutAutoPlay when that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
