package nc.core.fileService.impl.services;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

import nc.core.fileService.impl.entity.Repository;
import nc.core.fileService.util.domain.RepositoryDetails;
import nc.core.fileService.util.domain.RepositoryFilter;
import nc.core.fileService.util.domain.RepositoryMove;
import nc.core.systemutil.enums.AccessRightEnum;
import nc.core.util.enums.ResourceStatusEnum;

public interface RepositoryService {

    /**
     * Used to list repositories by filters or parameters.
     * If the uuid list is set, repositories are selected by it. Otherwise active repositories of the folder
     * given by parent folder uuid and/or additional path are listed. If none of these is set, an empty result is returned.
     *
     * @param filter
     * @param ownerUuidList
     * @param checkPermission If is set to TRUE, then an exception is thrown when {@code ownerUuidList} has no VIEW right to the selected elements.
     * @return List of {@link RepositoryDetails}
     */
    List<RepositoryDetails> list(RepositoryFilter filter, List<UUID> ownerUuidList, boolean checkPermission);

    /**
     * This method is used to select one folder, by specified {@code folderUuid} and {@code additionalPath}.
     * Folder is found by following rules:
     * - If folderUuid is set and additionalPath is empty string or null, then folder is selected by {@code folderUuid}
     * - If folderUuid is null and additionalPath is set, then folder is selected by {@code additionalPath}. Search starts from root
     * - If both {@code folderUuid} and {@code additionalPath} is set, then folder is selected by {@code folderUuid} and then path {@code additionalPath} is applied
     *
     * @param folderUuid
     * @param additionalPath
     * @param ownerUuidList
     * @param needAccessRight If not set to null, then method throws exception if current user hasn't this access right
     * @return
     */
    RepositoryDetails get(UUID folderUuid, String additionalPath, List<UUID> ownerUuidList, AccessRightEnum needAccessRight);

    /**
     * Moves {@code repositoryMove.target} into {@code repositoryMove.destination}
     *
     * @param repositoryMove
     * @param ownerUuidList
     */
    void move(RepositoryMove repositoryMove, List<UUID> ownerUuidList);

    /**
     * Copies {@code repositoryMove.target} into {@code repositoryMove.destination}
     *
     * @param repositoryMove
     * @param userUuid
     * @param ownerUuidList
     */
    void copy(RepositoryMove repositoryMove, UUID userUuid, List<UUID> ownerUuidList);

    /**
     * Deletes repository from database. If file versions are not used anymore, then their files are also deleted from the filesystem
     *
     * @param filter
     * @param ownerUuidList
     * @param skipPermissionCheck
     * @param throwIfAbsent
     */
    void delete(RepositoryFilter filter, List<UUID> ownerUuidList, boolean skipPermissionCheck, boolean throwIfAbsent);

    /**
     * Selects active repository from database by using {@link #getRepository(UUID, boolean)} with specifying {@code throwIfAbsent} to true
     *
     * @param repositoryUuid
     * @return
     */
    Repository getActiveRepository(UUID repositoryUuid);

    /**
     * Selects repository from database by it's {@code repositoryUuid}.
     * If {@code throwIfAbsent} is set to true, then method throws exception if no entity found, otherwise {@code null} is given
     *
     * @param repositoryUuid
     * @param throwIfAbsent
     * @return
     */
    Repository getRepository(UUID repositoryUuid, boolean throwIfAbsent);

    /**
     * This method is used to change status of repository to {@code resourceStatus}.
     * <p>
     * It also checks, whether there isn't repository with same status and same name. A combination of uniqueness.
     * If status is set to ACTIVE, then their is a check, that repository with same name and same class exists in same folder.
     * - If yes, then exception is thrown
     * - If no, then operation is executed
     *
     * @param repositoryUuid
     * @param resourceStatus
     * @param ownerUuidList
     */
    void changeStatus(UUID repositoryUuid, ResourceStatusEnum resourceStatus, List<UUID> ownerUuidList);

    /**
     * Clean up FileService file, by selecting file versions, and deleting files, which are not connected to file version anymore.
     *
     * @param fileHashList
     * @throws IOException
     */
    void cleanUp(List<String> fileHashList) throws IOException;
}
