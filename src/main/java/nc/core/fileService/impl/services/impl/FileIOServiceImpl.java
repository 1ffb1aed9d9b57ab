/*
 * Works on content files under the configured main folder, where each file is named by its hash.
 * It lists every stored hash and deletes content either by path or by hash, resolving the nested
 * folder path from the configuration.
 */
package nc.core.fileService.impl.services.impl;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import nc.core.fileService.impl.configuration.Configuration;
import nc.core.fileService.impl.services.FileIOService;
import nc.core.fileService.impl.utils.PathUtils;

import org.apache.commons.io.FileUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FileIOServiceImpl implements FileIOService {

    @Autowired
    private Configuration configuration;

    @Override
    public List<String> listFileHashes() throws IOException {
        Path mainSpace = Path.of(configuration.getFilesystemBaseFolderPath(), configuration.getMainFolderName());
        // If the main folder does not exist yet, nothing is stored, so an empty list is returned
        // instead of letting Files.walk fail.
        if (!Files.isDirectory(mainSpace)) {
            return List.of();
        }
        // The try block closes the walk stream; every regular file at any depth counts, and its
        // bare file name is taken as the hash.
        try (Stream<Path> paths = Files.walk(mainSpace)) {
            return paths.filter(Files::isRegularFile).map(x -> x.getFileName().toString()).toList();
        }
    }

    @Override
    public void delete(String path) {
        // deleteQuietly does not throw, so a missing or undeletable path is silently ignored.
        FileUtils.deleteQuietly(new java.io.File(path));
    }

    @Override
    public void deleteByHash(String hash) {
        delete(PathUtils.getAbsoluteMainSpacePath(configuration.getFilesystemBaseFolderPath()
                , configuration.getMainFolderName()
                , configuration.getFolderHierarchyDepth()
                , configuration.getFolderNameLength()
                , hash));
    }
}
