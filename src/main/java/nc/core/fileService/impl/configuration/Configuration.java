/*
 * Binds the file-service.* properties that locate stored content: the base folder, the main folder
 * inside it, and the depth and name length of the nested folders above each content file.
 */
package nc.core.fileService.impl.configuration;

import lombok.Getter;
import lombok.Setter;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties("file-service")
@Getter
@Setter
public class Configuration {

    private String filesystemBaseFolderPath;

    private String mainFolderName;

    private int folderHierarchyDepth;

    private int folderNameLength;
}
