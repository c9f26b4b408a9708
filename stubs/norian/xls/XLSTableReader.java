/*
 * Stands in for the framework's spreadsheet reader (norian.xls.XLSTableReader). Working
 * replacement: .xls and .xlsx through Apache POI (cells as Excel shows them), .csv through
 * norian.io.Delimited.
 */
package norian.xls;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.util.ArrayList;

import norian.io.Delimited;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class XLSTableReader
{
	Workbook wb;
	Sheet sheet;
	FormulaEvaluator evaluator;
	DataFormatter formatter = new DataFormatter();
	ArrayList<String[]> csvRows;

	public XLSTableReader(File file) throws Exception
	{
		if (file.getName().toLowerCase().endsWith(".csv"))
		{
			csvRows = new ArrayList<String[]>();
			Delimited del = new Delimited(new FileReader(file));
			String[] astr;
			while ((astr = del.readLine()) != null)
			{
				csvRows.add(astr);
			}
			del.close();
			return;
		}
		try (InputStream in = new FileInputStream(file))
		{
			wb = WorkbookFactory.create(in);
		}
		evaluator = wb.getCreationHelper().createFormulaEvaluator();
		setSheetIndex(0);
	}

	public void setSheetIndex(int nSheet)
	{
		if (wb != null)
		{
			sheet = wb.getSheetAt(nSheet);
		}
	}

	public int getRowCount()
	{
		if (csvRows != null)
		{
			return csvRows.size();
		}
		return sheet.getLastRowNum() + 1;
	}

	/**
	 * The widest row's column count.
	 */
	public int getColumnCount()
	{
		int nMax = 0;
		if (csvRows != null)
		{
			for (String[] astr : csvRows)
			{
				nMax = Math.max(nMax, astr.length);
			}
			return nMax;
		}
		for (Row row : sheet)
		{
			nMax = Math.max(nMax, row.getLastCellNum());
		}
		return nMax;
	}

	/**
	 * @return the cell's text, "" for an empty or missing cell.
	 */
	public String getStringValue(int nRow, int nCol)
	{
		if (csvRows != null)
		{
			String[] astr = (nRow < csvRows.size()) ? csvRows.get(nRow) : null;
			return (astr == null || nCol >= astr.length) ? "" : astr[nCol];
		}
		Row row = sheet.getRow(nRow);
		Cell cell = (row == null) ? null : row.getCell(nCol);
		return (cell == null) ? "" : formatter.formatCellValue(cell, evaluator);
	}
}
