/*
 * Builds a filter with the given page and page size and leaves every other criterion unset.
 */
package nc.core.fileService.util.utils;

import nc.core.fileService.util.domain.RepositoryFilter;

public class RepositoryDetailsUtils {

    public static RepositoryFilter newFilter(int page, int pageSize) {
        RepositoryFilter filter = new RepositoryFilter();
        filter.setPage(page);
        filter.setPageSize(pageSize);
        return filter;
    }
}
