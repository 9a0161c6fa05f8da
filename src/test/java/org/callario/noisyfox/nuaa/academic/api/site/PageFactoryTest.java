/*
 * Checks that PageFactory.createPage turns each page id from zero up to PAGE_CATEGORY_CREDITS into
 * a page whose name matches the titles table at that index, and that selected ids produce the
 * expected page types. Ids outside the table, such as -1 and 22, return null.
 */
package org.callario.noisyfox.nuaa.academic.api.site;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PageFactoryTest {

    @Test
    public void eachIdMakesItsKindOfPage() {
        for (int id = 0; id <= PageFactory.PAGE_CATEGORY_CREDITS; id++) {
            assertEquals(PageFactory.titles[id], PageFactory.createPage(id).getName());
        }
        // assertEquals on getClass demands exactly LoginSite and rejects a subclass, while the
        // instanceof checks below also accept subclasses.
        assertEquals(LoginSite.class, PageFactory.createPage(PageFactory.PAGE_PERSONAL_INFO).getClass());
        assertTrue(PageFactory.createPage(PageFactory.PAGE_RETAKE_COURSE) instanceof RebuildSite);
        assertTrue(PageFactory.createPage(PageFactory.PAGE_TEACHING_EVALUATION) instanceof EvaluationSite);
        assertTrue(PageFactory.createPage(PageFactory.PAGE_TEXTBOOK_ORDER) instanceof UserUrlSite);
        assertTrue(PageFactory.createPage(PageFactory.PAGE_STUDENT_MOVEMENT) instanceof UserUrlSite);
        assertTrue(PageFactory.createPage(PageFactory.PAGE_GPA) instanceof GpaSite);
        assertNull(PageFactory.createPage(-1));
        assertNull(PageFactory.createPage(22));
    }
}
