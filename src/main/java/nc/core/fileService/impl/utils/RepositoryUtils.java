/*
 * Static helpers over repository entities: they walk the parent chain, map entities to details,
 * deep-copy a subtree into a new parent, and build new file versions.
 */
package nc.core.fileService.impl.utils;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import nc.core.fileService.impl.entity.File;
import nc.core.fileService.impl.entity.FileVersion;
import nc.core.fileService.impl.entity.Folder;
import nc.core.fileService.impl.entity.Repository;
import nc.core.fileService.util.domain.RepositoryDetails;
import nc.core.util.enums.ResourceStatusEnum;

public class RepositoryUtils {

    /**
     * Collects UUIDs upward to the root, nearest first, starting at the entry itself, or at its
     * parent when includeSelf is false. For example, a file in sub inside root gives [file, sub,
     * root]. A null entry gives an empty list.
     */
    public static List<UUID> getParentsList(Repository repository, boolean includeSelf) {
        List<UUID> uuidList = new ArrayList<>();
        for (Repository current = includeSelf || repository == null ? repository : repository.getParentFolder(); current != null; current = current.getParentFolder()) {
            uuidList.add(current.getUuid());
        }
        return uuidList;
    }

    public static RepositoryDetails newRepositoryDetails(Repository repository) {
        if (repository == null) {
            return null;
        }
        RepositoryDetails details = new RepositoryDetails();
        details.setUuid(repository.getUuid());
        details.setName(repository.getName());
        details.setParentFolderUuid(repository.getParentFolder() == null ? null : repository.getParentFolder().getUuid());
        details.setResourceStatusEnum(repository.getResourceStatusEnum());
        details.setFolder(repository instanceof Folder);
        return details;
    }

    public static List<RepositoryDetails> newRepositoryDetailsList(List<Repository> repositoryList) {
        // A null list maps to an empty mutable list, never to null.
        return repositoryList == null ? new ArrayList<>() : repositoryList.stream().map(RepositoryUtils::newRepositoryDetails).collect(Collectors.toList());
    }

    // slozka nese kopie sveho aktivniho obsahu, soubor kopie svych verzi
    public static Repository cloneNewRepository(Repository target, Folder destination, UUID userUuid) {
        // Copies depth-first, and each clone is built unsaved with no UUID or id. Every clone,
        // nested ones included, is marked ACTIVE. Copied versions are credited to userUuid with
        // the current time, not to the original author and date.
        Repository clone;
        if (target instanceof Folder folder) {
            Folder clonedFolder = new Folder();
            clonedFolder.setRepositoryList(folder.getRepositoryList().stream()
                    .filter(x -> x.getResourceStatusEnum() == ResourceStatusEnum.ACTIVE)
                    .map(x -> cloneNewRepository(x, clonedFolder, userUuid))
                    .collect(Collectors.toList()));
            clone = clonedFolder;
        } else {
            File clonedFile = new File();
            clonedFile.setVersionList(((File) target).getVersionList().stream()
                    .map(x -> newFileVersion(clonedFile, x.getHash(), userUuid))
                    .collect(Collectors.toList()));
            clone = clonedFile;
        }
        clone.setName(target.getName());
        // Only the top clone takes the caller's destination; nested clones get their cloned parent
        // here through the recursive call.
        clone.setParentFolder(destination);
        clone.setResourceStatusEnum(ResourceStatusEnum.ACTIVE);
        return clone;
    }

    public static FileVersion newFileVersion(File file, String hash, UUID userUuid) {
        FileVersion fileVersion = new FileVersion();
        fileVersion.setFile(file);
        fileVersion.setHash(hash);
        fileVersion.setUserUuid(userUuid);
        // The creation time comes from the JVM clock when the object is built, not when the row is
        // written.
        fileVersion.setCreated(LocalDateTime.now());
        return fileVersion;
    }
}
