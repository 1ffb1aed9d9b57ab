/*
 * Starts the Spring Boot application and scans components, JPA entities and Spring Data
 * repositories across the whole nc.core package tree, not only this module's package.
 */
package nc.core.fileService;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

@SpringBootApplication(scanBasePackages = "nc.core")
@EntityScan("nc.core")
@EnableJpaRepositories("nc.core")
public class FileServiceApplication {

    public static void main(String[] args) {
        SpringApplication.run(FileServiceApplication.class, args);
    }
}
