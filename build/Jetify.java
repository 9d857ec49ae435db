/*
 * Rewrites every .class file under the directory given as the first argument, in place, so that
 * type names starting with a support-library prefix in MAP point at the AndroidX or Material
 * package instead. Files.walk gathers all paths first. Each file is then read with ASM, passed
 * through a ClassRemapper driven by the anonymous Remapper, and written back over itself.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/** Points the support-library references of an unpacked pre-AndroidX library at their AndroidX classes. */
public class Jetify {

    /**
     * Pairs of old prefix and new prefix are tried in order and the first match wins, so a class
     * entry such as ViewPager must stay above its package's catch-all:
     * android/support/v4/view/ViewPager becomes androidx/viewpager/widget/ViewPager, while
     * android/support/v4/view/ViewCompat becomes androidx/core/view/ViewCompat.
     */
    private static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v4/widget/", "androidx/core/widget/"},
        {"android/support/v4/app/", "androidx/fragment/app/"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
    };

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (String[] m : MAP) {
                    if (name.startsWith(m[0])) {
                        return m[1] + name.substring(m[0].length());
                    }
                }
                return name;
            }
        };
        List<Path> classes;
        try (Stream<Path> files = Files.walk(Paths.get(args[0]))) {
            classes = files.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
        }
        for (Path file : classes) {
            // With flags 0, ASM recomputes neither max stack sizes nor frames; the reader's values
            // are copied through with their names remapped.
            ClassWriter out = new ClassWriter(0);
            new ClassReader(Files.readAllBytes(file)).accept(new ClassRemapper(out, remapper), 0);
            Files.write(file, out.toByteArray());
        }
    }
}
