/*
 * End-to-end tests that drive the HTTP endpoints through MockMvc against the full application and
 * its database, with content stored under target/test-store. Folders are created through the API,
 * while files, versions and permissions are inserted directly with SQL, and content files are
 * written to disk at the nested hash path. Each test builds its own randomly named root, so the
 * name uniqueness rule and path lookups never collide across tests. The caller is a random user
 * UUID per test instance.
 */
package nc.core.fileService;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Only the base folder is overridden; content() hard-codes the main folder name and two levels of
 * two-character folders, so it must match the configured values.
 */
@SpringBootTest(properties = "file-service.filesystem-base-folder-path=target/test-store")
@AutoConfigureMockMvc
class FileServiceTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * JUnit makes one instance per test method, so each test gets a fresh user, who gains EDIT on
     * every folder it creates.
     */
    private final String user = UUID.randomUUID().toString();

    private ResultActions call(MockHttpServletRequestBuilder request, String body) throws Exception {
        // Every request carries the user header and a JSON content type, even a GET with an empty
        // body.
        return mvc.perform(request.header("X-User-Uuid", user).contentType(MediaType.APPLICATION_JSON).content(body));
    }

    private ResultActions ok(MockHttpServletRequestBuilder request, String body) throws Exception {
        return call(request, body).andExpect(status().isOk());
    }

    private void refused(MockHttpServletRequestBuilder request, String body, String code) throws Exception {
        // Business errors are expected as 400 responses with the message code in the JSON code
        // field.
        call(request, body).andExpect(status().isBadRequest()).andExpect(jsonPath("$.code").value(code));
    }

    private <T> T read(ResultActions result, String path) throws Exception {
        return JsonPath.read(result.andReturn().getResponse().getContentAsString(), path);
    }

    private String folder(String name, String parentUuid) throws Exception {
        // A null parent formats as a bare JSON null, not as a quoted string; the new folder's uuid
        // is read from the response.
        return read(ok(post("/folders"), String.format("{\"name\":\"%s\",\"parentFolderUuid\":%s}", name, parentUuid == null ? null : "\"" + parentUuid + "\"")), "$.uuid");
    }

    private String root() throws Exception {
        // A random 32-character name keeps root folders apart between tests and runs.
        return folder(hash(), null);
    }

    private ResultActions list(String parentUuid) throws Exception {
        return ok(get("/repositories").param("parentFolderUuid", parentUuid), "");
    }

    private ResultActions changeStatus(String uuid, String status) throws Exception {
        return call(put("/repositories/" + uuid + "/status").param("resourceStatusEnum", status), "");
    }

    private String move(String target, String destination) {
        return String.format("{\"target\":\"%s\",\"destination\":\"%s\"}", target, destination);
    }

    private String hash() {
        // A UUID without dashes gives 32 hex characters, enough for the two two-character folder
        // levels.
        return UUID.randomUUID().toString().replace("-", "");
    }

    private String file(String parentUuid, String... hashes) {
        String uuid = UUID.randomUUID().toString();
        // The file a.txt is inserted directly, with the entity's discriminator value, so it has no
        // grant of its own and access must come from its ancestors' grants.
        jdbc.update("insert into repository (dtype, uuid, name, parent_folder_uuid, resource_status_enum) values ('File', ?::uuid, 'a.txt', ?::uuid, 'ACTIVE')", uuid, parentUuid);
        for (String hash : hashes) {
            // Versions inserted in this order get increasing ids, which fixes their oldest-first
            // order.
            jdbc.update("insert into file_version (file_uuid, hash, user_uuid, created) values (?::uuid, ?, ?::uuid, now())", uuid, hash, user);
        }
        return uuid;
    }

    private Path content(String hash) throws Exception {
        // Mirrors the store layout at depth 2 and name length 2, so hash ab12cd... lands in
        // main/ab/12/ab12cd...; the file's text is the hash itself.
        Path path = Path.of("target/test-store/main", hash.substring(0, 2), hash.substring(2, 4), hash);
        Files.createDirectories(path.getParent());
        return Files.writeString(path, hash);
    }

    @Test
    void saveCreatesRenamesAndRefusesSecondFolderOfSameName() throws Exception {
        String docs = root();
        String old = folder("old", docs);
        // A second folder named old under the same parent is refused before the rename frees the
        // name.
        refused(post("/folders"), String.format("{\"name\":\"old\",\"parentFolderUuid\":\"%s\"}", docs), "FILE_REPOSITORY_ALREADY_EXISTS");
        // The rename leaves out parentFolderUuid, yet the folder stays under docs.
        ok(post("/folders"), String.format("{\"uuid\":\"%s\",\"name\":\"new\"}", old));
        list(docs).andExpect(jsonPath("$[*].name", contains("new")));
    }

    @Test
    void listByParentUuidByPathAndByUuidList() throws Exception {
        String name = hash();
        String docs = folder(name, null);
        String version = folder("v1.2", docs);
        String old = folder("old", docs);
        list(docs).andExpect(jsonPath("$[*].uuid", containsInAnyOrder(version, old)));
        // A path on its own is resolved from the root, and the random root name picks docs
        // uniquely.
        ok(get("/repositories").param("additionalPath", name), "").andExpect(jsonPath("$[*].uuid", containsInAnyOrder(version, old)));
        // Repeated values of one parameter bind to the UUID array.
        ok(get("/repositories").param("fileUUIDArray", version, old), "").andExpect(jsonPath("$[*].name", containsInAnyOrder("v1.2", "old")));
    }

    @Test
    void getByPathByUuidAndPathAndByUuid() throws Exception {
        String name = hash();
        String docs = folder(name, null);
        String version = folder("v1.2", docs);
        ok(get("/repositories/folder").param("additionalPath", name + "/v1.2"), "").andExpect(jsonPath("$.uuid").value(version));
        ok(get("/repositories/folder").param("folderUuid", docs).param("additionalPath", "v1.2"), "").andExpect(jsonPath("$.uuid").value(version));
        ok(get("/repositories/folder").param("folderUuid", version), "").andExpect(jsonPath("$.name").value("v1.2"));
        // A path segment that names nothing gives folder-not-found.
        refused(get("/repositories/folder").param("additionalPath", name + "/none"), "", "FILE_FOLDER_NOT_FOUND");
        file(docs);
        // Here a.txt is a file, so the path does not resolve to a folder; once a folder with the
        // same name exists, it does.
        refused(get("/repositories/folder").param("additionalPath", name + "/a.txt"), "", "FILE_FOLDER_NOT_FOUND");
        String dotted = folder("a.txt", docs);
        ok(get("/repositories/folder").param("additionalPath", name + "/a.txt"), "").andExpect(jsonPath("$.uuid").value(dotted));
    }

    @Test
    void moveIntoActiveFolderOnly() throws Exception {
        String root = root();
        String target = folder("target", root);
        String destination = folder("destination", root);
        ok(put("/repositories/move"), move(target, destination));
        list(destination).andExpect(jsonPath("$[*].uuid", contains(target)));
        list(root).andExpect(jsonPath("$[*].uuid", contains(destination)));

        // The destination is a file's UUID, which a move refuses.
        refused(put("/repositories/move"), move(target, file(root, hash())), "FILE_DESTINATION_IS_NOT_FOLDER");
        // A folder cannot be moved into its own descendant.
        refused(put("/repositories/move"), move(root, target), "FILE_DESTINATION_INSIDE_TARGET");
        // The root is marked deleted, so the next move into it fails on its status rather than on
        // permissions.
        changeStatus(root, "DELETED").andExpect(status().isOk());
        refused(put("/repositories/move"), move(target, root), "RESOURCE_StatusInvalid");
    }

    @Test
    void copyCarriesContentAndVersions() throws Exception {
        String root = root();
        String source = folder("source", root);
        folder("sub", source);
        file(source, "22aa", "22bb");
        String destination = folder("destination", root);
        ok(post("/repositories/copy"), move(source, destination));

        // The destination holds exactly one entry, the copy, so index 0 is the copy.
        String copy = read(list(destination), "$[0].uuid");
        ResultActions content = list(copy).andExpect(jsonPath("$[*].name", containsInAnyOrder("sub", "a.txt")));
        // The JSON filter keeps the non-folders, and the only one is the copied a.txt.
        String copiedFile = this.<List<String>>read(content, "$[?(@.folder == false)].uuid").get(0);
        // Versions are copied in order with the same hashes.
        ok(get("/file-versions").param("fileUuid", copiedFile), "").andExpect(jsonPath("$[*].hash", contains("22aa", "22bb")));
    }

    @Test
    void deleteRemovesContentNoVersionUses() throws Exception {
        String root = root();
        String shared = hash();
        String own = hash();
        // The shared hash is referenced by both files, and own only by the second.
        String first = file(root, shared);
        String second = file(root, shared, own);
        Path sharedContent = content(shared);
        Path ownContent = content(own);

        ok(post("/repositories/delete"), String.format("{\"uuidList\":[\"%s\"]}", first));
        // The content survives while the second file still has a version with the shared hash.
        assertTrue(Files.exists(sharedContent));
        ok(delete("/repositories/" + second), "");
        // Once the last referencing file is gone, both content files are removed.
        assertFalse(Files.exists(sharedContent) || Files.exists(ownContent));

        // An empty UUID list is rejected rather than treated as doing nothing.
        refused(post("/repositories/delete"), "{\"uuidList\":[]}", "GEN_RequiredParameterEmpty");
        refused(delete("/repositories/" + second), "", "FILE_REPOSITORY_NOT_FOUND");
        // With throwIfAbsent=false, deleting the already removed file succeeds quietly.
        ok(delete("/repositories/" + second).param("throwIfAbsent", "false"), "");

        String sub = folder("sub", root);
        file(sub, hash());
        ok(delete("/repositories/" + root), "");
        // Deleting a folder removes the rows of its whole subtree, here the subfolder and its
        // file.
        assertEquals(0, jdbc.queryForObject("select count(*) from repository where uuid = ?::uuid or parent_folder_uuid = ?::uuid", Integer.class, sub, sub));
    }

    @Test
    void changeStatusToDeletedAndBack() throws Exception {
        String root = root();
        String folder = folder("folder", root);
        changeStatus(folder, "DELETED").andExpect(status().isOk());
        // Entries with DELETED status are hidden from listing.
        list(root).andExpect(jsonPath("$").isEmpty());
        changeStatus(folder, "ACTIVE").andExpect(status().isOk());
        list(root).andExpect(jsonPath("$[*].uuid", contains(folder)));
    }

    @Test
    void activationBesideActiveFolderOfSameNameIsRefused() throws Exception {
        String root = root();
        String folder = folder("folder", root);
        changeStatus(folder, "DELETED").andExpect(status().isOk());
        folder("folder", root);
        // Reactivation checks name uniqueness the same way creation does.
        changeStatus(folder, "ACTIVE").andExpect(jsonPath("$.code").value("FILE_REPOSITORY_ALREADY_EXISTS"));
    }

    @Test
    void cleanUpRemovesContentNoVersionHolds() throws Exception {
        String held = hash();
        file(root(), held);
        Path heldContent = content(held);
        // A content file with a random hash that no version references.
        Path strayContent = content(hash());
        ok(post("/repositories/cleanup"), "");
        assertTrue(Files.exists(heldContent));
        assertFalse(Files.exists(strayContent));
    }

    @Test
    void listVersionsOldestFirst() throws Exception {
        String file = file(root(), "44aa", "44bb", "44cc");
        ok(get("/file-versions").param("fileUuid", file), "").andExpect(jsonPath("$[*].hash", contains("44aa", "44bb", "44cc")));
    }

    @Test
    void restoreAddsNewestVersionByCaller() throws Exception {
        String file = file(root(), "55aa", "55bb", "55cc");
        // Id of the oldest version, taken from the oldest-first list.
        Integer first = read(ok(get("/file-versions").param("fileUuid", file), ""), "$[0].id");
        ok(post("/file-versions/" + first + "/restore"), "");
        // The restored copy is appended as the fourth version and is credited to the restoring
        // user.
        ok(get("/file-versions").param("fileUuid", file), "").andExpect(jsonPath("$[3].hash").value("55aa")).andExpect(jsonPath("$[3].userUuid").value(user));
        // Id 0 is used as a version id that does not exist.
        refused(post("/file-versions/0/restore"), "", "FILE_VERSION_NOT_FOUND");
        // A different user with no grants is refused EDIT.
        mvc.perform(post("/file-versions/" + first + "/restore").header("X-User-Uuid", UUID.randomUUID())).andExpect(jsonPath("$.code").value("PERMISSION_Denied"));
    }

    @Test
    void groupViewRightAllowsListingButNotMoving() throws Exception {
        String root = root();
        String folder = folder("folder", root);
        String group = UUID.randomUUID().toString();
        MockHttpServletRequestBuilder list = get("/repositories").param("parentFolderUuid", root);
        MockHttpServletRequestBuilder move = put("/repositories/move").contentType(MediaType.APPLICATION_JSON).content(move(folder, root));
        for (MockHttpServletRequestBuilder request : List.of(list, move)) {
            // A stranger user presents the group as an owner identity.
            request.header("X-User-Uuid", UUID.randomUUID()).header("X-Owner-Uuids", group);
        }
        // With no grant to the group yet, listing is denied.
        mvc.perform(list).andExpect(jsonPath("$.code").value("PERMISSION_Denied"));

        // A VIEW grant on the root for the group allows listing but not moving, which needs EDIT.
        jdbc.update("insert into permission (owner_uuid, resource_uuid, access_right) values (?::uuid, ?::uuid, 'VIEW')", group, root);
        mvc.perform(list).andExpect(jsonPath("$[*].uuid", contains(folder)));
        mvc.perform(move).andExpect(jsonPath("$.code").value("PERMISSION_Denied"));
    }
}
