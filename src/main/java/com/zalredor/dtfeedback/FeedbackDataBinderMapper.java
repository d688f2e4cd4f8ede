/*
 * Maps layout ids and binding keys to data-binding classes for this module, which has none of its
 * own. Both the layout table and the key table are empty, so getDataBinder returns null for every
 * layout and getLayoutId returns 0 for every key. Only id 0 has a name, and the base-adapters
 * mapper is listed as the one dependency.
 */
package com.zalredor.dtfeedback;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedbackDataBinderMapper extends DataBinderMapper {
  /**
   * Empty table, so get returns the default 0 for any layout id.
   */
  private static final SparseIntArray layoutIds;

  static {
    final SparseIntArray newViews = new SparseIntArray(0);
    layoutIds = newViews;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // Never true while layoutIds is empty; the tag check applies only to layouts listed there.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Null or empty arrays return null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String key) {
    // A null key maps to 0, the same value as an unknown key.
    if(key == null) {
      return 0;
    }
    Integer id = KeyToIdLookup.keyToId.get(key);
    return id == null ? 0 : id;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Id 0 gives "_all"; SparseArray returns null for any other id.
    return IdToKeyLookup.idToKey.get(id);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class IdToKeyLookup {
    static final SparseArray<String> idToKey = new SparseArray<String>(2);

    static {
      idToKey.put(0, "_all");
    }
  }

  private static class KeyToIdLookup {
    static final HashMap<String, Integer> keyToId = new HashMap<String, Integer>(0);
  }
}
