package nc.core.fileService.impl.utils;

import java.nio.file.Path;

public class PathUtils {

    /**
     * Path of the content named {@code hash}: {@code <base>/<main>/<depth folders, each the next nameLength characters of the hash>/<hash>}
     */
    public static String getAbsoluteMainSpacePath(String baseFolderPath, String mainFolderName, int hierarchyDepth, int folderNameLength, String hash) {
        Path path = Path.of(baseFolderPath, mainFolderName);
        for (int i = 0; i < hierarchyDepth; i++) {
            path = path.resolve(hash.substring(i * folderNameLength, (i + 1) * folderNameLength));
        }
        return path.resolve(hash).toAbsolutePath().toString();
    }
}
