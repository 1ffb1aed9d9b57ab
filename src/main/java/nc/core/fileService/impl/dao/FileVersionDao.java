/*
 * Spring Data repository for file versions, whose derived queries return every version whose hash
 * equals one value or lies in a given list.
 */
package nc.core.fileService.impl.dao;

import java.util.List;

import nc.core.fileService.impl.entity.FileVersion;

import org.springframework.data.jpa.repository.JpaRepository;

public interface FileVersionDao extends JpaRepository<FileVersion, Integer> {

    List<FileVersion> findByHashIn(List<String> hashList);

    List<FileVersion> findByHash(String hash);
}
