/*
 * Display-size preset for list rows. It holds the icon height; a font size, bold flag and line
 * count for each of the title, date and artist lines; artwork and file-name switches; and a name.
 * The full constructor takes a new keyIndex from ScaleTableManager.createKeyIndex, while the
 * no-argument constructor leaves the inherited -1 and the field defaults. getList and save go to
 * ScaleTableManager, and toJson and fromJson use AppHelper.gson with typeStruct.
 */
package jp.gr.java_conf.dbit.struct;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import app.player2.AppState;

import app.overlay.AppHelper;

public class
ScaleTable extends AdapterItemBase implements Comparator<ScaleTable> {

    public static List<ScaleTable> getList() {
        return ScaleTableManager.getList();
    }

    public String toJson() {
        // reading the field makes sure AppState is initialized
        ArrayList<?> list = AppState.list;
        return AppHelper.gson().toJson(this);
    }

    public static ScaleTable fromJson(String jsonStr) {
        // reading the field makes sure AppState is initialized
        ArrayList<?> list = AppState.list;
        return (ScaleTable) AppHelper.gson().fromJson(jsonStr, typeStruct);
    }

    public static void save() {
        ScaleTableManager.save();
    }

    public ScaleTable() {
    }

    /**
     * Parameters come in a different order from the fields: fontSize1 is the title, fontSize2 the
     * date and fontSize3 the artist, with _line1 to _line3 in the same order. The bold flags keep
     * their false defaults.
     */
    public ScaleTable(
            String _name, int iconSize, int fontSize1, int fontSize2, int fontSize3, int _line1,
            int _line2, int _line3, boolean useFileName, boolean AlbumArt) {
        name = _name;
        iconHeight = iconSize;
        titleSize = fontSize1;
        titleLine = _line1;
        dateSize = fontSize2;
        dateLine = _line2;
        artistSize = fontSize3;
        artistLine = _line3;
        this.useFileName = useFileName;
        useArtwork = AlbumArt;
        keyIndex = createKeyIndex();
    }

    /**
     * Orders by icon height, then by date, title and artist size, then by the bold flags with
     * non-bold first. It returns 0 only when all of these match; name, line counts and the artwork
     * and file-name switches are ignored. For example, equal sizes with only o1.dateBold set gives
     * 1.
     */
    @Override
    public int compare(ScaleTable o1 , ScaleTable o2) {
        ScaleTable v1 = (ScaleTable) o1;
        ScaleTable v2 = (ScaleTable) o2;

        if (v1.iconHeight != v2.iconHeight)
            return v1.iconHeight - v2.iconHeight;
        if (v1.dateSize != v2.dateSize)
            return v1.dateSize - v2.dateSize;
        if (v1.titleSize != v2.titleSize)
            return v1.titleSize - v2.titleSize;
        if (v1.artistSize != v2.artistSize)
            return v1.artistSize - v2.artistSize;
        if(v1.dateBold != v2.dateBold)
            return v1.dateBold ? 1 : -1;
        if(v1.titleBold != v2.titleBold)
            return v1.titleBold ? 1 : -1;
        if(v1.artistBold != v2.artistBold)
            return v1.artistBold ? 1 : -1;
        return 0;
    }

    public static int createKeyIndex(){
        return ScaleTableManager.createKeyIndex();
    }

    /**
     * Defaults for a new preset: icon height 64, size 14 for all three lines, title line count 3,
     * and date and artist line counts 0.
     */
    public int iconHeight = 64;

    public boolean useArtwork = false;
    public boolean useFileName = false;

    public int titleSize = 14;
    public boolean titleBold = false;
    public int titleLine = 3;
    public int dateSize = 14;
    public boolean dateBold = false;
    public int dateLine = 0;
    public int artistSize = 14;
    public boolean artistBold = false;
    public int artistLine = 0;

    public String name = "新規サイズ";

    public static Type typeStruct = new TypeToken<ScaleTable>() {}.getType();
}
