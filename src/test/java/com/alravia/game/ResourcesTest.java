/*
 * Checks that the names the app's sources pass to MResources resolve in this build. One test
 * resolves a single layout and an id inside it. The other reads every .java file under
 * src/main/java and picks out each MResources lookup with a literal name. It resolves each with
 * the type the call implies, inflates the layouts that file names, and checks that each id it
 * looks up is in one of them, or in the HELD_ELSEWHERE layout for that id. Every miss goes into
 * one string, which is compared with empty at the end, so one run lists them all.
 */
package com.alravia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.EldaLio.utils.MResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    /** MResources.getXxxId(ctx, "name") or resourceId(ctx, "name", "type") with literal names. */
    private static final Pattern LOOKUP = Pattern.compile(
            "MResources\\.(?:get(Layout|Drawable|Anim|Style|Color)?Id|resourceId)\\(\\s*[^,;\"]+?,\\s*\"(\\w+)\"\\s*(?:,\\s*\"(\\w+)\"\\s*)?\\)");
    /** resources.md §1 "Ids looked up outside the class that inflates their layout": id -> layout that holds it. */
    private static final Map<String, String> HELD_ELSEWHERE = new HashMap<>();

    static {
        HELD_ELSEWHERE.put("contentFrame", "l_activity_login_base");
        HELD_ELSEWHERE.put("l_account_base_fragment_host", "l_activity_account_base");
        HELD_ELSEWHERE.put("dialog_exit", "l_dialog_exit");
        HELD_ELSEWHERE.put("dialog_cancel", "l_dialog_exit");
        HELD_ELSEWHERE.put("button_updata", "l_dialog_updata");
        HELD_ELSEWHERE.put("next_button_updata", "l_dialog_updata");
    }

    @Test
    public void layoutsAreFoundByNameInTheAppPackage() {
        int layout = MResources.getLayoutId(RuntimeEnvironment.getApplication(), "activity_hotupdate");
        assertTrue(layout != 0);
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(layout, null);
        assertNotNull(root.findViewById(MResources.getId(RuntimeEnvironment.getApplication(), "progressBar")));
    }

    /** Every literal name the sources ask for resolves; every layout a file inflates inflates and holds the ids it looks up. */
    @Test
    public void everyScreenFindsTheResourcesAndViewsItAsksFor() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StringBuilder misses = new StringBuilder();
        List<Path> files;
        // The path is relative, so the test must run with the module folder as its working
        // directory. Try-with-resources closes the directory walk.
        try (Stream<Path> walk = Files.walk(Paths.get("src/main/java"))) {
            // Sorting keeps the misses in the same file order on every run.
            files = walk.filter(p -> p.toString().endsWith(".java")).sorted().collect(Collectors.toList());
        }
        for (Path file : files) {
            // Kept per file, so an id is only searched for in layouts that the same file inflates.
            // TreeSets collapse repeated lookups.
            TreeSet<String> layouts = new TreeSet<>();
            TreeSet<String> ids = new TreeSet<>();
            // Matching against the whole text lets a call split across lines still match, since
            // the pattern allows whitespace around its arguments.
            Matcher m = LOOKUP.matcher(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
            while (m.find()) {
                // An explicit third argument wins. Otherwise the method decides: getId gives id,
                // getLayoutId gives layout, getAnimId gives animator, and resourceId(ctx, "x")
                // with no type falls back to id.
                String type = m.group(3) != null ? m.group(3) : m.group(1) == null ? "id"
                        : m.group(1).equals("Anim") ? "animator" : m.group(1).toLowerCase();
                if (MResources.resourceId(activity, m.group(2), type) == 0) {
                    misses.append("\n").append(file.getFileName()).append(": no ").append(type).append(' ').append(m.group(2));
                } else if (type.equals("layout")) {
                    layouts.add(m.group(2));
                } else if (type.equals("id")) {
                    ids.add(m.group(2));
                }
            }
            List<View> roots = new ArrayList<>();
            for (String layout : layouts) {
                roots.add(inflate(activity, layout, misses));
            }
            for (String id : ids) {
                int resId = MResources.getId(activity, id);
                String elsewhere = HELD_ELSEWHERE.get(id);
                // The HELD_ELSEWHERE layout is inflated only when the file's own layouts lack the
                // id. If that layout fails to inflate, the failure adds a line of its own.
                if (!holds(roots, resId) && (elsewhere == null
                        || !holds(Collections.singletonList(inflate(activity, elsewhere, misses)), resId))) {
                    misses.append("\n").append(file.getFileName()).append(": id ").append(id).append(" not in ")
                            .append(layouts).append(elsewhere == null ? "" : " or " + elsewhere);
                }
            }
        }
        assertEquals("", misses.toString());
    }

    /** Inflated into a parent, so merge layouts work too; a layout that fails to inflate is noted and gives null. */
    private static View inflate(Activity activity, String layout, StringBuilder misses) {
        try {
            // With attachToRoot true, the FrameLayout parent is returned, so findViewById on it
            // searches everything the layout added.
            return LayoutInflater.from(activity).inflate(MResources.getLayoutId(activity, layout), new FrameLayout(activity), true);
        } catch (RuntimeException e) {
            misses.append("\n").append(layout).append(" does not inflate: ").append(e);
            return null;
        }
    }

    private static boolean holds(List<View> roots, int id) {
        for (View root : roots) {
            // A null root is a layout that failed to inflate, so it is skipped.
            if (root != null && root.findViewById(id) != null) {
                return true;
            }
        }
        return false;
    }
}
