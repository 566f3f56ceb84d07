/*
 * A cue point: a millisecond position with a comment. Static helpers sort a list, find a cue at an
 * exact time, format the time left, and write a cue as a "msec:comment" line. encode and decode
 * only swap "," and "%2c", so a comment that already contains "%2c" comes back from decode with a
 * comma.
 */
package jp.gr.java_conf.dbit.struct;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class
CueObject {

	public static String encode( final String src ){
		return src.replace( "," , "%2c" );
	}

	public static String decode( final String src ){
		return src.replace( "%2c" , "," );
	}
	
	public CueObject( final int ms , final String text ){
		msec = ms;
		comment = text;
	}

	public long msec;
	public String comment;

	public int Compare( final CueObject item ){
		// Equal msec values give 0.
		return Long.compare( msec , item.msec );
	}
	
	public static void sort( final List<CueObject> list ){
		Collections.sort( list , new CueComparator() );
	}
	
	public static CueObject search( final List<CueObject> list , final int time ){
		for( final CueObject item : list ){
			// Only an exact millisecond match counts, and the first one found is returned; null
			// means no cue at that time.
			if( item.msec == time )return item;
		}
		return null;
	}
	
	public static String getDiff_s( final long time0 , final long duration ){
		// A zero duration yields an empty string instead of a time.
		if( duration == 0 ){
			return "";
		}
		final long dms = duration - time0;
		// Rounds up to whole seconds. For example, duration 65001 with time0 0 gives dms 65001,
		// sec 66, min 1 and "(1:06)".
		final long sec = ( dms + 999 ) / 1000;
		final long min = sec / 60;
		return String.format( Locale.US , "(%d:%02d)" , min , sec % 60 );
	}

	public String getDiff( final long duration ) {
		return getDiff_s( msec , duration );
	}
	
	public String getLine() {
		return msec + ":" + encode( comment  );
	}

	public static Type typeList = new TypeToken<List<CueObject>>(){}.getType();
}
