package stubserver;

import static stubserver.StubServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app maker's servers: ads (ads.json), the more-apps list and partner apps' categories
 * (apps.json), the home category sets, view-all and stage-1 lists (home.json) and user info
 * (kept in memory). Unknown ids get status 0 (or "0", or success false) with empty data.
 */
class Maker {

    static class AdsFile {
        List<AdApp> apps;
    }

    static class AdApp {
        String package_name;
        String developer;
        List<Ad> ads;
        List<List<String>> more_apps;
    }

    static class Ad {
        String name;
        String package_name;
        boolean full;
    }

    static class AppsFile {
        List<AppList> lists;
        List<App> apps;
    }

    static class AppList {
        String api_no;
        List<String> apps;
    }

    static class App {
        String app_id;
        String name;
        String package_name;
        String short_description;
        String key;
        List<Category> categories;
    }

    static class Category {
        String title;
        String name;
    }

    static class HomeFile {
        int preview;
        List<HomeSet> sets;
        List<Section> sections;
        List<Entry> entries;
    }

    static class HomeSet {
        int id;
        List<Integer> sections;
    }

    static class Section {
        int id;
        String name;
        List<Integer> entries;
    }

    /** A cat entry: stage 1 opens the list of its entries, stage 2 a video search for its keyword. */
    static class Entry {
        int id;
        int stage;
        String stage_name;
        String keyword;
        List<Integer> entries;
    }

    private static final String[] USER_FIELDS = {"user_name", "email", "android_sdk_int", "birth_date",
        "localizenodel", "brand", "product", "manufacturer", "system_version", "app_name", "cat_id"};

    private final AdsFile ads;
    private final AppsFile apps;
    private final HomeFile home;
    private final String base;
    private final List<Map<String, String>> users = new ArrayList<>();

    Maker(File dataDir, String base) {
        this.ads = StubServer.read(dataDir, "ads.json", AdsFile.class);
        this.apps = StubServer.read(dataDir, "apps.json", AppsFile.class);
        this.home = StubServer.read(dataDir, "home.json", HomeFile.class);
        this.base = base;
    }

    /** .../AdvertiseNewApplications/23/{package}: the ads and more-apps links for that package. */
    JsonObject ads(String pkg) {
        for (AdApp app : ads.apps) {
            if (app.package_name.equals(pkg)) {
                JsonArray data = new JsonArray();
                for (Ad ad : app.ads) {
                    data.add(obj("name", ad.name,
                            "thumb_image", image("ad_" + ad.package_name, 120, 120),
                            "app_link", store(ad.package_name),
                            "full_thumb_image", ad.full ? image("full_" + ad.package_name, 300, 300) : ""));
                }
                JsonArray more = new JsonArray();
                for (List<String> group : app.more_apps) {
                    JsonArray links = new JsonArray();
                    for (String p : group) {
                        links.add(obj("app_link", store(p)));
                    }
                    more.add(obj("sub_category", links));
                }
                return obj("status", "1", "data", data, "url", developerPage(app.developer), "more_apps", more);
            }
        }
        return obj("status", "0", "message", "no ads for " + pkg, "data", new JsonArray(), "url", store(pkg),
                "more_apps", new JsonArray());
    }

    /** .../moreApp/{api_no}: the apps of that list (this app's own entry included). */
    JsonObject moreApps(String apiNo) {
        JsonArray data = new JsonArray();
        for (AppList list : apps.lists) {
            if (list.api_no.equals(apiNo)) {
                for (String id : list.apps) {
                    App app = app(id);
                    data.add(obj("icon", image("icon_" + app.app_id, 96, 96),
                            "app_id", app.app_id,
                            "api", base + "/art_work/api/YoutubeApplications/" + app.app_id,
                            "package_name", app.package_name,
                            "name", app.name,
                            "short_description", app.short_description));
                }
                return obj("success", true, "data", data);
            }
        }
        return obj("success", false, "message", "no app list " + apiNo, "data", data);
    }

    /** .../YoutubeApplications/{app_id}: that app's categories and its YouTube API key. */
    JsonObject appCategories(String id) {
        App app = app(id);
        JsonArray data = new JsonArray();
        if (app == null) {
            return obj("status", 0, "message", "no app " + id, "key", "", "data", data);
        }
        for (Category c : app.categories) {
            data.add(obj("title", c.title, "name", c.name, "image", image("cat_" + app.app_id + "_" + slug(c.name), 160, 90)));
        }
        return obj("status", 1, "key", app.key, "data", data);
    }

    /** .../youtubePlayerAllData/{set id}: the set's sections, each with its first "preview" entries. */
    JsonObject homeSet(String id) {
        for (HomeSet set : home.sets) {
            if (String.valueOf(set.id).equals(id)) {
                JsonArray sections = new JsonArray();
                for (int sid : set.sections) {
                    Section s = section(sid);
                    sections.add(obj("name", s.name, "id", s.id, "cat", cats(s.entries, home.preview)));
                }
                JsonArray data = new JsonArray();
                data.add(obj("category", sections));
                return obj("status", 1, "data", data);
            }
        }
        return obj("status", 0, "message", "no category set " + id, "data", new JsonArray());
    }

    /** .../getcategoryAllData/{section id}: all entries of the section (or of a stage-1 entry). */
    JsonObject viewAll(String id) {
        for (Section s : home.sections) {
            if (String.valueOf(s.id).equals(id)) {
                return obj("status", 1, "data", cats(s.entries, Integer.MAX_VALUE));
            }
        }
        return stage1(id);
    }

    /** .../youtubeListData/{stage-1 entry id}: the entries that stage-1 entry opens. */
    JsonObject stage1(String id) {
        for (Entry e : home.entries) {
            if (e.stage == 1 && String.valueOf(e.id).equals(id)) {
                return obj("status", 1, "data", cats(e.entries, Integer.MAX_VALUE));
            }
        }
        return obj("status", 0, "message", "no list " + id, "data", new JsonArray());
    }

    /**
     * .../webservice?op=insert_appdata&user_name=..&...&cat_id=..: keeps the record and
     * acknowledges it; op=get_appdata lists the records kept so far.
     */
    synchronized JsonObject userInfo(Map<String, String> q) {
        String op = q.get("op");
        if ("insert_appdata".equals(op)) {
            Map<String, String> row = new LinkedHashMap<>();
            for (String f : USER_FIELDS) {
                if (!q.containsKey(f)) {
                    return obj("status", 0, "message", "missing parameter " + f);
                }
                row.put(f, q.get(f));
            }
            users.add(row);
            return obj("status", 1, "message", "app data inserted", "id", users.size());
        } else if ("get_appdata".equals(op)) {
            return obj("status", 1, "data", users);
        }
        return obj("status", 0, "message", "unknown op " + op);
    }

    private JsonArray cats(List<Integer> ids, int max) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < ids.size() && i < max; i++) {
            Entry e = entry(ids.get(i));
            out.add(obj("id", e.id, "stage", e.stage, "stage_name", e.stage_name, "keyword", e.keyword,
                    "stage_image_url", image("stage_" + e.id, 160, 90)));
        }
        return out;
    }

    private App app(String id) {
        for (App a : apps.apps) {
            if (a.app_id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    private Section section(int id) {
        for (Section s : home.sections) {
            if (s.id == id) {
                return s;
            }
        }
        throw new IllegalStateException("home.json: no section " + id);
    }

    private Entry entry(int id) {
        for (Entry e : home.entries) {
            if (e.id == id) {
                return e;
            }
        }
        throw new IllegalStateException("home.json: no entry " + id);
    }

    private String image(String name, int w, int h) {
        return base + "/img/" + name + ".png" + (w == 160 && h == 90 ? "" : "?w=" + w + "&h=" + h);
    }

    private static String store(String pkg) {
        return "https://play.google.com/store/apps/details?id=" + pkg;
    }

    private static String developerPage(String developer) {
        try {
            return "https://play.google.com/store/apps/developer?id=" + URLEncoder.encode(developer, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String slug(String s) {
        return s.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-");
    }
}
