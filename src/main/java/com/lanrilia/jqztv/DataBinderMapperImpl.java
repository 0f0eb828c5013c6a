/*
 * Maps this module's sixteen layouts to their binding classes, so data binding can build a binding
 * from an inflated root view. getDataBinder first turns the resource id into a local number
 * through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root's tag against the one tag each layout
 * accepts and constructs the matching BindingImpl. getLayoutId runs the other way, from a tag
 * string to the resource id, through InnerLayoutIdLookup. collectDependencies names the library
 * mappers, so a merged mapper can search them too; a layout not found here yields null or 0 and is
 * left to those mappers.
 */
package com.lanrilia.jqztv;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanrilia.jqztv.databinding.ActBrowserBindingImpl;
import com.lanrilia.jqztv.databinding.ActLoginBindingImpl;
import com.lanrilia.jqztv.databinding.ActLogoffBindingImpl;
import com.lanrilia.jqztv.databinding.ActMainmenuBindingImpl;
import com.lanrilia.jqztv.databinding.ActScreenprojectionBindingImpl;
import com.lanrilia.jqztv.databinding.ActSettingBindingImpl;
import com.lanrilia.jqztv.databinding.ActSplashBindingImpl;
import com.lanrilia.jqztv.databinding.DialogChangeBaseUrlBindingImpl;
import com.lanrilia.jqztv.databinding.FragImageBindingImpl;
import com.lanrilia.jqztv.databinding.FragImagescrollBindingImpl;
import com.lanrilia.jqztv.databinding.FragNoplanBindingImpl;
import com.lanrilia.jqztv.databinding.FragPlanBindingImpl;
import com.lanrilia.jqztv.databinding.FragStopplanBindingImpl;
import com.lanrilia.jqztv.databinding.FragTplBindingImpl;
import com.lanrilia.jqztv.databinding.FragVideoBindingImpl;
import com.lanrilia.jqztv.databinding.FragVideoscrollBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each layout appears in three places: a constant here, a line in the static id table, and a case
 * with its tag below. A layout added to one place but not the others is never bound, or falls
 * through to null.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and the
   * mapper reads 0 as a layout that is not this module's.
   */
  private static final int LAYOUT_ACTBROWSER = 1;

  private static final int LAYOUT_ACTLOGIN = 2;

  private static final int LAYOUT_ACTLOGOFF = 3;

  private static final int LAYOUT_ACTMAINMENU = 4;

  private static final int LAYOUT_ACTSCREENPROJECTION = 5;

  private static final int LAYOUT_ACTSETTING = 6;

  private static final int LAYOUT_ACTSPLASH = 7;

  private static final int LAYOUT_DIALOGCHANGEBASEURL = 8;

  private static final int LAYOUT_FRAGIMAGE = 9;

  private static final int LAYOUT_FRAGIMAGESCROLL = 10;

  private static final int LAYOUT_FRAGNOPLAN = 11;

  private static final int LAYOUT_FRAGPLAN = 12;

  private static final int LAYOUT_FRAGSTOPPLAN = 13;

  private static final int LAYOUT_FRAGTPL = 14;

  private static final int LAYOUT_FRAGVIDEO = 15;

  private static final int LAYOUT_FRAGVIDEOSCROLL = 16;

  /**
   * Maps an app layout id to its local number above; 0 means the layout is not this module's.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(16);

  static {
    // Filled once when the class loads; the initial capacity of 16 matches the sixteen entries, so
    // the table need not grow.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanrilia.jqztv.R.layout.act_browser, LAYOUT_ACTBROWSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanrilia.jqztv.R.layout.act_login, LAYOUT_ACTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanrilia.jqztv.R.layout.act_logoff, LAYOUT_ACTLOGOFF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanrilia.jqztv.R.layout.act_mainmenu, LAYOUT_ACTMAINMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanrilia.jqztv.R.layout.act_screenprojection, LAYOUT_ACTSCREENPROJECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanrilia.jqztv.R.layout.act_setting, LAYOUT_ACTSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanrilia.jqztv.R.layout.act_splash, LAYOUT_ACTSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanrilia.jqztv.R.layout.dialog_change_base_url, LAYOUT_DIALOGCHANGEBASEURL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanrilia.jqztv.R.layout.frag_image, LAYOUT_FRAGIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanrilia.jqztv.R.layout.frag_imagescroll, LAYOUT_FRAGIMAGESCROLL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanrilia.jqztv.R.layout.frag_noplan, LAYOUT_FRAGNOPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanrilia.jqztv.R.layout.frag_plan, LAYOUT_FRAGPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanrilia.jqztv.R.layout.frag_stopplan, LAYOUT_FRAGSTOPPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanrilia.jqztv.R.layout.frag_tpl, LAYOUT_FRAGTPL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanrilia.jqztv.R.layout.frag_video, LAYOUT_FRAGVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanrilia.jqztv.R.layout.frag_videoscroll, LAYOUT_FRAGVIDEOSCROLL);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: layoutId R.layout.frag_plan gives 12, which selects the LAYOUT_FRAGPLAN case; a
    // root tagged "layout/frag_plan_0" then yields a new FragPlanBindingImpl. An id from another
    // module gives 0 and skips to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root tag names the layout the view was inflated from.
      final Object tag = view.getTag();
      if(tag == null) {
        // A root of one of these layouts must keep its tag. Without it the call fails here instead
        // of returning null, so other mappers are not tried.
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a binding or throws, so control leaves the switch only for a
      // number with no case, which the table never produces.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTBROWSER: {
          // Each layout has a single accepted tag ending in _0. A root inflated from a different
          // layout but passed with this id throws IllegalArgumentException, showing the tag it
          // received.
          if ("layout/act_browser_0".equals(tag)) {
            return new ActBrowserBindingImpl(component, view);
          }
          // The message names the expected layout and the tag actually found, which shows which
          // inflated view was passed with the wrong id.
          throw new IllegalArgumentException("The tag for act_browser is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTLOGIN: {
          if ("layout/act_login_0".equals(tag)) {
            return new ActLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTLOGOFF: {
          if ("layout/act_logoff_0".equals(tag)) {
            return new ActLogoffBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_logoff is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTMAINMENU: {
          if ("layout/act_mainmenu_0".equals(tag)) {
            return new ActMainmenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_mainmenu is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTSCREENPROJECTION: {
          if ("layout/act_screenprojection_0".equals(tag)) {
            return new ActScreenprojectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_screenprojection is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTSETTING: {
          if ("layout/act_setting_0".equals(tag)) {
            return new ActSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTSPLASH: {
          if ("layout/act_splash_0".equals(tag)) {
            return new ActSplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCHANGEBASEURL: {
          if ("layout/dialog_change_base_url_0".equals(tag)) {
            return new DialogChangeBaseUrlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_change_base_url is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGIMAGE: {
          if ("layout/frag_image_0".equals(tag)) {
            return new FragImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_image is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGIMAGESCROLL: {
          if ("layout/frag_imagescroll_0".equals(tag)) {
            return new FragImagescrollBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_imagescroll is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGNOPLAN: {
          if ("layout/frag_noplan_0".equals(tag)) {
            return new FragNoplanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_noplan is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGPLAN: {
          if ("layout/frag_plan_0".equals(tag)) {
            return new FragPlanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_plan is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGSTOPPLAN: {
          if ("layout/frag_stopplan_0".equals(tag)) {
            return new FragStopplanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_stopplan is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGTPL: {
          if ("layout/frag_tpl_0".equals(tag)) {
            return new FragTplBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_tpl is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGVIDEO: {
          if ("layout/frag_video_0".equals(tag)) {
            return new FragVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_video is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGVIDEOSCROLL: {
          if ("layout/frag_videoscroll_0".equals(tag)) {
            return new FragVideoscrollBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_videoscroll is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the id is not in the table, so a merged mapper can go on to its next
    // mapper.
    return null;
  }

  /**
   * The array form is for layouts whose root is a merge with several top views. This mapper
   * returns null for every input, so such a call is left to other mappers.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of these layouts has a merge root, so there is nothing to bind from a view array.
    if(views == null || views.length == 0) {
      return null;
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // The reverse of the switch above: a root tag string gives the layout resource id, and a null
    // or unknown tag gives 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only local id 0 is known; any other id returns null rather than throwing.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The merged mapper that holds this one also adds these, so layouts from base adapters and
    // lib_common are looked up there when this mapper returns null or 0.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.lanrilia.lib_common.DataBinderMapperImpl());
    return result;
  }

  /**
   * Held in a nested class, so its table is built on the class's first use rather than when the
   * mapper loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the exact root tags accepted in getDataBinder, each mapped to the same resource id
     * used in INTERNAL_LAYOUT_ID_LOOKUP. Changing a tag in one place but not the other makes
     * getLayoutId and getDataBinder disagree.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(16);

    static {
      sKeys.put("layout/act_browser_0", com.lanrilia.jqztv.R.layout.act_browser);
      sKeys.put("layout/act_login_0", com.lanrilia.jqztv.R.layout.act_login);
      sKeys.put("layout/act_logoff_0", com.lanrilia.jqztv.R.layout.act_logoff);
      sKeys.put("layout/act_mainmenu_0", com.lanrilia.jqztv.R.layout.act_mainmenu);
      sKeys.put("layout/act_screenprojection_0", com.lanrilia.jqztv.R.layout.act_screenprojection);
      sKeys.put("layout/act_setting_0", com.lanrilia.jqztv.R.layout.act_setting);
      sKeys.put("layout/act_splash_0", com.lanrilia.jqztv.R.layout.act_splash);
      sKeys.put("layout/dialog_change_base_url_0", com.lanrilia.jqztv.R.layout.dialog_change_base_url);
      sKeys.put("layout/frag_image_0", com.lanrilia.jqztv.R.layout.frag_image);
      sKeys.put("layout/frag_imagescroll_0", com.lanrilia.jqztv.R.layout.frag_imagescroll);
      sKeys.put("layout/frag_noplan_0", com.lanrilia.jqztv.R.layout.frag_noplan);
      sKeys.put("layout/frag_plan_0", com.lanrilia.jqztv.R.layout.frag_plan);
      sKeys.put("layout/frag_stopplan_0", com.lanrilia.jqztv.R.layout.frag_stopplan);
      sKeys.put("layout/frag_tpl_0", com.lanrilia.jqztv.R.layout.frag_tpl);
      sKeys.put("layout/frag_video_0", com.lanrilia.jqztv.R.layout.frag_video);
      sKeys.put("layout/frag_videoscroll_0", com.lanrilia.jqztv.R.layout.frag_videoscroll);
    }
  }
}
