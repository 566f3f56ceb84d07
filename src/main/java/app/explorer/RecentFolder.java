package app.explorer;

import jp.gr.java_conf.dbit.radioplayer.R;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;

import history.HistoryDatabase;
import androidx.core.content.ContextCompat;

public final class RecentFolder extends MediaItem {
  public static final int rootId = 0;
  
  public RecentFolder() {
      Reference ref = MediaItem.contextRef;
      Context context = ref != null ? (Context) ref.get() : null;
      String name = null;
      if (context != null) {
          name = context.getString(R.string.recent);
      }
      name = name == null ? "recent" : name;
      this.path = name;
      Reference ref2 = MediaItem.contextRef;
      Context s = ref2 != null ? (Context) ref2.get() : null;
      if (s != null) {
    	  icon = ContextCompat.getDrawable(s, R.drawable.ic_recent);
      }
  }

  @Override
  public final Long getDateModified() {
	  return 0L;
  }

	@Override
	public final List getChildren() {
	    HistoryDatabase hdb = HistoryDatabase.instance;
	    // Without a database instance the folder shows as empty rather than failing.
	    return hdb != null ? hdb.getRecent() : new ArrayList();
	}

	@Override
	public final Drawable defaultIcon() {
	    Reference ref = MediaItem.contextRef;
	    Context s = ref != null ? (Context) ref.get() : null;
	    // The icon is looked up again on each call, and is null when no context is available.
	    return s ==  null? null: ContextCompat.getDrawable(s,R.drawable.ic_recent);
	}

  @Override
public final String getFilePath() {
    return "recent://";
}

@Override
public final boolean isFolder() {
    return true;
}

@Override
public final boolean isFile() {
    return false;
}
}
