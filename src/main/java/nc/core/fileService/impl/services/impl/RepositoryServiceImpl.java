/*
 * Implements listing, lookup, move, copy, delete, status change and orphan-content cleanup for
 * repositories (folders and files) stored through RepositoryDao. Mutating operations first load
 * entities through getRepository or getActiveRepository, which throw GeneralException when an
 * entity is missing or inactive. They then check the required access right with PermissionService
 * against the list RepositoryUtils.getParentsList builds, and only then save. Folder lookup by
 * path walks folder names downward from a start folder, or from a null parent when no uuid is
 * given. Deleting a file also removes stored version content whose hash no longer belongs to any
 * file version.
 */
package nc.core.fileService.impl.services.impl;

import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import nc.core.baseDb.annotations.TransactionalForThrowable;
import nc.core.baseDb.services.PermissionService;
import nc.core.baseDb.utils.entity.PermissionUtils;
import nc.core.fileService.impl.configuration.Configuration;
import nc.core.fileService.impl.dao.FileVersionDao;
import nc.core.fileService.impl.dao.RepositoryDao;
import nc.core.fileService.impl.entity.File;
import nc.core.fileService.impl.entity.FileVersion;
import nc.core.fileService.impl.entity.Folder;
import nc.core.fileService.impl.entity.Repository;
import nc.core.fileService.impl.services.FileIOService;
import nc.core.fileService.impl.services.FileVersionService;
import nc.core.fileService.impl.services.FolderService;
import nc.core.fileService.impl.services.RepositoryService;
import nc.core.fileService.impl.utils.PathUtils;
import nc.core.fileService.impl.utils.RepositoryUtils;
import nc.core.fileService.util.domain.RepositoryDetails;
import nc.core.fileService.util.domain.RepositoryFilter;
import nc.core.fileService.util.domain.RepositoryMove;
import nc.core.fileService.util.enums.FileMessageCodes;
import nc.core.systemutil.enums.AccessRightEnum;
import nc.core.util.enums.MessageCodes;
import nc.core.util.enums.ResourceStatusEnum;
import nc.core.util.exceptions.GeneralException;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
@TransactionalForThrowable
public class RepositoryServiceImpl implements RepositoryService {

    private static final Logger logger = LoggerFactory.getLogger(RepositoryServiceImpl.class);

    /**
     * Used only by cleanUp, to find which of the given hashes still belong to file versions.
     */
    @Autowired
    private FileVersionDao fileVersionDao;

    @Autowired
    private RepositoryDao repositoryDao;

    @Autowired
    private FileIOService fileIOService;

    @Autowired
    private FileVersionService fileVersionService;

    @Autowired
    private FolderService folderService;

    @Autowired
    private Configuration configuration;

    @Autowired
    private PermissionService permissionService;

    public RepositoryServiceImpl(RepositoryDao repositoryDao, FileIOService fileIOService,
                                 FileVersionService fileVersionService, FolderService folderService,
                                 Configuration configuration, PermissionService permissionService) {
        this.repositoryDao = repositoryDao;
        this.fileIOService = fileIOService;
        this.fileVersionService = fileVersionService;
        this.folderService = folderService;
        this.configuration = configuration;
        this.permissionService = permissionService;
    }

    protected RepositoryServiceImpl() {
    }

    @Override
    @Transactional(readOnly = true)
    public List<RepositoryDetails> list(RepositoryFilter filter, List<UUID> ownerUuidList, boolean checkPermission) {
        //zpracuji vstupni parametry
        UUID parentFolderUuid = filter.getParentFolderUuid();
        String additionalPath = filter.getAdditionalPath();

        //select by UUID
        if (!CollectionUtils.isEmpty(filter.getUuidList())) {
            // When uuids are given, the parent folder and path in the filter are ignored, and this
            // query does not filter by resource status.
            List<Repository> repositoryList = repositoryDao.findAllById(filter.getUuidList());

            //kontroluji opravneni k nalezenym zaznamum
            if (checkPermission) {
                for (Repository repository : repositoryList) {
                    // The first repository the owners may not VIEW throws, so the whole list call
                    // fails rather than returning a partial result.
                    permissionService.throwIfNoPermissionToAnyResource(RepositoryUtils.getParentsList(repository, true), ownerUuidList, AccessRightEnum.VIEW);
                }
            }

            //vratim seznam zaznamu
            return RepositoryUtils.newRepositoryDetailsList(repositoryList);
        }

        //kontroluji, zdali je hodnota vypocetni cesta setnuta, jinak vracim prazdy vysledek
        if (parentFolderUuid == null && StringUtils.isEmpty(additionalPath)) {
            // With neither a uuid list, a folder uuid nor a path, no DAO query runs.
            return RepositoryUtils.newRepositoryDetailsList(null);
        }

        //nalezu adresovanou slozku na vypocetni ceste
        Folder parentFolder = null;
        if (parentFolderUuid != null) {
            parentFolder = folderService.getActiveFolder(parentFolderUuid);
        }
        if (!StringUtils.isEmpty(additionalPath)) {
            // The path is applied relative to the uuid folder when one is given, or from a null
            // parent otherwise. For example, uuid A with path "x/y" resolves A, then x inside A,
            // then y inside x.
            parentFolder = getFolderFromAdditionalPath(parentFolder, additionalPath);
        }

        //zkontroluji, zda existuje opravneni k slozce
        if (checkPermission && parentFolder != null) {
            // parentFolder can still be null here when the path yields no names. In that case no
            // permission check runs and the query below uses a null parent folder.
            permissionService.throwIfNoPermissionToAnyResource(RepositoryUtils.getParentsList(parentFolder, true), ownerUuidList, AccessRightEnum.VIEW);
        }

        //selectnu vsechny repozitare, ktere jsou v ni
        List<Repository> repositoryList = repositoryDao.findByParentFolderAndResourceStatusEnum(parentFolder, ResourceStatusEnum.ACTIVE);

        //vratim vysledek
        return RepositoryUtils.newRepositoryDetailsList(repositoryList);
    }

    @Override
    @Transactional(readOnly = true)
    public RepositoryDetails get(UUID folderUuid, String additionalPath, List<UUID> ownerUuidList, AccessRightEnum accessRightEnum) {
        Folder folder = null;
        if (folderUuid != null) {
            folder = folderService.getActiveFolder(folderUuid);
        }
        if (!StringUtils.isEmpty(additionalPath)) {
            folder = getFolderFromAdditionalPath(folder, additionalPath);
        }

        //zkontroluji, zda existuje opravneni k slozce
        if (accessRightEnum != null && folder != null) {
            // A null access right or an unresolved (null) folder skips the check entirely.
            permissionService.throwIfNoPermissionToAnyResource(RepositoryUtils.getParentsList(folder, true), ownerUuidList, accessRightEnum);
        }

        //vratim zaznam
        return RepositoryUtils.newRepositoryDetails(folder);
    }

    /**
     * Resolves each path name in turn under the current folder. Only active Folder instances
     * count, so a file with the same name is ignored. Exactly one match is required: zero or
     * several matching folders throw FILE_FOLDER_NOT_FOUND and name the failing element. A path
     * with no names returns the start folder unchanged.
     */
    private Folder getFolderFromAdditionalPath(Folder currentFolder, String additionalPath) {
        List<String> pathArray = splitPathBySeparator(additionalPath);
        for (String folderName : pathArray) {
            List<Repository> repositoryList = repositoryDao.findByParentFolderAndResourceStatusEnumAndName(currentFolder, ResourceStatusEnum.ACTIVE, folderName)
                    .stream().filter(Folder.class::isInstance).toList();
            if (repositoryList != null && repositoryList.size() == 1) {
                currentFolder = (Folder) repositoryList.get(0);
            } else {
                throw new GeneralException(FileMessageCodes.FILE_FOLDER_NOT_FOUND
                        , String.format("Folder with name='%s' in additionalPath='%s' not found!", folderName, additionalPath));
            }
        }
        return currentFolder;
    }

    /**
     * Splits a path by peeling names off its end: getName takes the last name and
     * getPathNoEndSeparator drops it. Each name is inserted at the front, so the result is ordered
     * from the top down. For "a/b/c" the steps are c with "a/b" left, then b with "a", then a with
     * "", giving [a, b, c]. Empty names, such as those left by doubled separators, are skipped.
     */
    private List<String> splitPathBySeparator(String additionalPath) {
        List<String> pathArray = new ArrayList<>();
        while (!additionalPath.isEmpty()) {
            String pathElement = FilenameUtils.getName(additionalPath);
            if (!pathElement.isEmpty()) {
                pathArray.add(0, pathElement);
            }
            additionalPath = FilenameUtils.getPathNoEndSeparator(additionalPath);
        }
        return pathArray;
    }

    @Override
    public void move(RepositoryMove repositoryMove, List<UUID> ownerUuidList) {
        //kontroluji, zda existuji vsechny dve slozky, tj. jak cilova, tak destinacni
        Repository target = getActiveRepository(repositoryMove.getTarget());
        // Both ends must be active and editable by the owners before anything changes.
        permissionService.throwIfNoPermissionToAnyResource(RepositoryUtils.getParentsList(target, true), ownerUuidList, AccessRightEnum.EDIT);
        Repository destination = getActiveRepository(repositoryMove.getDestination());
        permissionService.throwIfNoPermissionToAnyResource(RepositoryUtils.getParentsList(destination, true), ownerUuidList, AccessRightEnum.EDIT);

        //potvrdim, ze je destinace slozka a aktualizuji cilovou slozku
        if (destination instanceof Folder) {
            // Rejects a destination whose parent chain contains the target's uuid, so a folder
            // cannot be moved beneath itself.
            if (RepositoryUtils.getParentsList(destination, true).contains(target.getUuid())) {
                throw new GeneralException(FileMessageCodes.FILE_DESTINATION_INSIDE_TARGET
                        , String.format("Destination with uuid %s lies inside target with uuid %s", destination.getUuid(), target.getUuid()));
            }
            target.setParentFolder((Folder) destination);
            // A move changes only the parent reference, so the target keeps its uuid.
            repositoryDao.save(target);
        } else {
            throw new GeneralException(FileMessageCodes.FILE_DESTINATION_IS_NOT_FOLDER
                    , String.format("Destination with uuid %s is not a folder", destination.getUuid()));
        }
    }

    @Override
    public void copy(RepositoryMove repositoryMove, UUID userUuid, List<UUID> ownerUuidList) {
        //kontroluji, zda existuji vsechny dve slozky, tj. jak cilova, tak destinacni
        Repository target = getActiveRepository(repositoryMove.getTarget());
        permissionService.throwIfNoPermissionToAnyResource(RepositoryUtils.getParentsList(target, true), ownerUuidList, AccessRightEnum.EDIT);
        Repository destination = getActiveRepository(repositoryMove.getDestination());
        permissionService.throwIfNoPermissionToAnyResource(RepositoryUtils.getParentsList(destination, true), ownerUuidList, AccessRightEnum.EDIT);

        //potvrdim, ze je destinace slozka a aktualizuji cilovou slozku
        if (destination instanceof Folder) {
            //aktualizuji cilovy element, cestu a ulozim ho
            Repository clonedTarget = RepositoryUtils.cloneNewRepository(target, (Folder) destination, userUuid);
            // The instance returned by save is kept because its uuid is used for the permission
            // record below.
            clonedTarget = repositoryDao.save(clonedTarget);

            //ulozim prava k objektu
            permissionService.save(PermissionUtils.newPermissionDetails(userUuid, AccessRightEnum.EDIT, clonedTarget.getUuid()));
        } else {
            throw new GeneralException(FileMessageCodes.FILE_DESTINATION_IS_NOT_FOLDER
                    , String.format("Destination with uuid %s is not a folder", destination.getUuid()));
        }
    }

    @Override
    public void delete(RepositoryFilter filter, List<UUID> ownerUuidList, boolean skipPermissionCheck, boolean throwIfAbsent) {
        //nahraju seznam slozek, ktere chci smazat z filtru
        List<UUID> uuidList = filter.getUuidList();
        // A null or empty uuid list is rejected instead of being treated as a no-op.
        if (CollectionUtils.isEmpty(uuidList)) {
            throw new GeneralException(MessageCodes.GEN_RequiredParameterEmpty
                    , "No repository found to delete. Uuid list is empty");
        }

        //postupne je vsechny smazu
        uuidList.forEach(x -> deleteSingle(x, ownerUuidList, skipPermissionCheck, throwIfAbsent));
    }

    private void deleteSingle(UUID repositoryUuid, List<UUID> ownerUuidList, boolean skipPermissionCheck, boolean throwIfAbsent) {
        //nactu repository
        Repository repository = getRepository(repositoryUuid, throwIfAbsent);

        //kontroluji opravneni
        if (!skipPermissionCheck) {
            permissionService.throwIfNoPermissionToAnyResource(RepositoryUtils.getParentsList(repository, true), ownerUuidList, AccessRightEnum.EDIT);
        }

        //provedu smazani
        if (repository != null) {
            //smazu repository z databaze
            repositoryDao.delete(repository);

            //smazu z disku soubory verzi, ktere se jiz nepouzivaji
            deleteFromFilesystemIfUnused(repository);
        }
    }

    @Override
    public void changeStatus(UUID repositoryUuid, ResourceStatusEnum resourceStatus, List<UUID> ownerUuidList) {
        //nacitam repositoriu
        Repository repository = getRepository(repositoryUuid, true);
        permissionService.throwIfNoPermissionToAnyResource(RepositoryUtils.getParentsList(repository, true), ownerUuidList, AccessRightEnum.EDIT);

        //provedu upravu status enumu
        if (repository.getResourceStatusEnum() != resourceStatus) {
            //pokud se jedna o aktivacni proces. Musim zajistit, ze neexistuje zadna jina repository stejneho typu se stejnym nazvem jako je tato
            switch (resourceStatus) {
                case ACTIVE:
                    // Only activation is checked for name clashes; other target statuses fall
                    // through the switch. The repository is not active at this point, so it cannot
                    // match itself in this query.
                    List<Repository> repositorySiblingsList = repositoryDao.findByParentFolderAndResourceStatusEnumAndName(repository.getParentFolder()
                            , ResourceStatusEnum.ACTIVE
                            , repository.getName());
                    for (Repository repositorySibling : repositorySiblingsList) {
                        // The clash requires the same concrete class. Activating folder "docs"
                        // fails next to an active folder "docs", but an active file named "docs"
                        // does not block it.
                        if (repository.getClass().equals(repositorySibling.getClass())) {
                            throw new GeneralException(FileMessageCodes.FILE_REPOSITORY_ALREADY_EXISTS
                                    , String.format("Repository with name %s in parent folder with uuid %s already exists", repository.getName(), repository.getParentFolder() == null ? null : repository.getParentFolder().getUuid()));
                        }
                    }
            }

            //nakonec ulozim zmenu
            repository.setResourceStatusEnum(resourceStatus);
            repositoryDao.save(repository);
        }
    }

    @Override
    @Transactional(readOnly = true)
    public Repository getActiveRepository(UUID repositoryUuid) {
        // A missing uuid throws FILE_REPOSITORY_NOT_FOUND here, before the status is checked.
        Repository repository = getRepository(repositoryUuid, true);

        //vracim aktivni zaznam. Jinak vyhazuji vyjimku
        if (repository.getResourceStatusEnum() == ResourceStatusEnum.ACTIVE) {
            return repository;
        } else {
            // Any status other than ACTIVE throws RESOURCE_StatusInvalid.
            throw new GeneralException(MessageCodes.RESOURCE_StatusInvalid
                    , String.format("Repository with uuid %s is not active", repositoryUuid));
        }
    }

    @Override
    @Transactional(readOnly = true)
    public Repository getRepository(UUID repositoryUuid, boolean throwIfAbsent) {
        //selectuji entitu
        Repository repository = repositoryDao.findById(repositoryUuid).orElse(null);

        //vracim nalezeny zaznam, jinak vyhazuji vyjimku nebo vracim null
        if (repository != null) {
            return repository;
        } else if (throwIfAbsent) {
            throw new GeneralException(FileMessageCodes.FILE_REPOSITORY_NOT_FOUND
                    , String.format("Repository with uuid %s not found", repositoryUuid));
        }
        // Reached only when nothing was found and throwIfAbsent is false.
        return null;
    }

    private String getMainSpacePath(FileVersion fileVersion) {
        // The content path is derived only from configuration and the version's hash, so versions
        // with equal hashes share one stored file. This is why deletion checks whether the hash is
        // still used before removing the file.
        return PathUtils.getAbsoluteMainSpacePath(configuration.getFilesystemBaseFolderPath()
                , configuration.getMainFolderName()
                , configuration.getFolderHierarchyDepth()
                , configuration.getFolderNameLength()
                , fileVersion.getHash());
    }

    private void deleteFromFilesystemIfUnused(Repository repository) {
        // Only files have stored content; deleting a folder removes nothing from the filesystem
        // here.
        if (repository instanceof File) {
            File file = (File) repository;
            for (FileVersion fileVersion : file.getVersionList()) {
                //zkontroluji, jestli tento file se jeste nekde pouziva, pokud ne, tak ho smazu
                if (fileVersionService.listByHash(fileVersion.getHash()).isEmpty()) {
                    fileIOService.delete(getMainSpacePath(fileVersion));
                }
            }
        }
    }

    @Override
    public void cleanUp(List<String> fileHashList) throws IOException {
        // Hashes are queried in pages of 100 to keep each IN query bounded. For example, 250
        // hashes give pages of 100, 100 and 50, which are logged as pages 0, 1 and 2.
        List<List<String>> hashPageList = Lists.partition(fileHashList, 100);
        List<FileVersion> fileVersionList = new ArrayList<>();
        int i = 0;
        for (List<String> hashList : hashPageList) {
            fileVersionList.addAll(fileVersionDao.findByHashIn(hashList));
            logger.info(String.format("File version page %d selected", i));
            i++;
        }
        // Collects every hash that still belongs to some file version; each of these hashes is
        // kept.
        Set<String> fileVersionHashSet = fileVersionList.stream().map(FileVersion::getHash).collect(Collectors.toSet());
        logger.info(String.format("Files to deleted selected. Full count %d", fileHashList.size()));

        int count = 0;
        for (String hash : fileHashList) {
            if (!fileVersionHashSet.contains(hash)) {
                // Every input hash with no file version is deleted. A hash listed twice is deleted
                // and counted twice.
                fileIOService.deleteByHash(hash);
                count++;
            }
        }
        logger.info(String.format("Files deleted. Count %d", count));
    }

}
