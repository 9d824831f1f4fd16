/*
 * Builds a small Excel template with JXL in a temporary folder, fills its loop row from a
 * three-row data set through Assembler, and reads the generated workbook back. The expected cells
 * and ranges show that the configuration row is dropped, the loop row repeats once per data row,
 * merges touching it grow, and merges below it shift.
 */
package com.solvovex.framework.printer.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.solvovex.framework.printer.data.PrintInfo;
import com.solvovex.framework.printer.data.PrintInfoFactory;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;

import java.io.File;

import jxl.Range;
import jxl.Sheet;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Assembler: an Excel template with a loop row filled from a data set.
 */
public class AssemblerTest {

	/**
	 * Holds both the template and the generated file, which is looked up in the same folder by the
	 * name Assembler reports.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void mergedRangesCoverTheirGeneratedRows() throws Exception {
		File dir = tmp.getRoot();
		File template = new File(dir, "roster.xls");
		WritableWorkbook wb = Workbook.createWorkbook(template);
		WritableSheet ws = wb.createSheet("roster", 0);
		// The expected output fits this loop body naming the $R row, which is 0-based row 2, with
		// row 0 itself absent from the result.
		ws.addCell(new Label(0, 0, "$CONF{循环体={{3,3}}}"));
		ws.addCell(new Label(0, 1, "名单"));
		ws.addCell(new Label(1, 1, "姓名"));
		ws.addCell(new Label(1, 2, "$R{emp.name}"));
		ws.addCell(new Label(0, 3, "审核意见"));
		// the label beside the heading and the names; the opinion box over its row and the empty one below
		ws.mergeCells(0, 1, 0, 2);
		ws.mergeCells(0, 3, 1, 4);
		wb.write();
		wb.close();

		DataStore emp = new DataStore();
		for (String name : new String[] {"张三", "李四", "王五"}) {
			DataObject row = new DataObject();
			row.put("name", name);
			emp.addRow(row);
		}
		// The data set is registered under "emp", the prefix that $R{emp.name} refers to.
		PrintInfo pinfo = new PrintInfoFactory().buildEmptyInfo();
		pinfo.putDataStore("emp", emp);

		Assembler asem = new Assembler();
		asem.genXslFromData(template.getPath(), pinfo);
		assertNotNull("no file made", asem.getGenFileName());
		Workbook out = Workbook.getWorkbook(new File(dir, asem.getGenFileName()));
		Sheet result = out.getSheet(0);
		// The heading moves up from row 1 to row 0, so the names land in rows 1, 2 and 3, and the
		// third name is at row 3.
		assertEquals("王五", result.getCell(1, 3).getContents());
		Range[] merged = result.getMergedCells();
		assertEquals(2, merged.length);
		// Worked through: the label merge over rows 1–2 moves up one to 0–1 and grows by the two
		// added rows to 0–3.
		assertEquals(0, merged[0].getTopLeft().getRow());
		assertEquals(3, merged[0].getBottomRight().getRow());
		// The opinion box over rows 3–4 moves up one and down two, ending at rows 4–5.
		assertEquals(4, merged[1].getTopLeft().getRow());
		assertEquals(5, merged[1].getBottomRight().getRow());
		out.close();
	}
}
