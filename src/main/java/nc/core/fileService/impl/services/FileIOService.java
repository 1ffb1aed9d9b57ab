package nc.core.fileService.impl.services;

import java.io.IOException;
import java.util.List;

public interface FileIOService {

    /**
     * Lists hashes (file names) of all contents in the main space
     */
    List<String> listFileHashes() throws IOException;

    void delete(String path);

    void deleteByHash(String hash);
}
