/*
 * Decides, for one file, how the amount D1 is shared among up to ten products, writes each product
 * row from those shares, and then writes the file's totals. mainCompute reads D1, DJ and RZ from
 * three area-info rows. It turns each product's R and its max and min requirements into integer
 * loop bounds, then tries every share combination in tenths to maximise D1 times the Z-weighted
 * shares while the R-weighted share sum stays within RZ. A second search in hundredths runs in
 * bands around the first result and subtracts DJ from the objective. The chosen shares set each
 * product row, and the summed rows set the row whose datatype is 2.
 */
package com.pelvetor.cg.prepareadmin.biz.productinfo;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.prepareadmin.dao.PrAreaInfoDAO;
import com.pelvetor.cg.prepareadmin.dao.PrPrepareBuildProductDAO;

/**
 * 类备注：优化计算
 *
 */
public class OptimizeComputeService {
	
	/*
	 * 功能说明：优化计算
	 * @param fileGuid
	 * @throws Exception
	 */
	public void mainCompute(String fileGuid)throws Exception{
		int COLS = 0; //产品种类
		//产品变量
		double[] Z;		// 单项加价
		// Like Z, these arrays are 1-based: index i holds the product read from dataset row i-1,
		// and index 0 is never used.
		double[] R; 		// 用纱比例
		double[] ZDL;		// 最大用量
		double[] ZXL;		// 最小用量
		//规划求解变量
		int[] S = new int[11];	// 最大体积
		// B is the integer lower loop bound paired with S. Both count tenths of D1 in the first
		// search and hundredths in the second, and size 11 gives 1-based slots for ten products.
		int[] B = new int[11];  // 最小体积
		// S1 is the unrounded upper limit in tenths. The first search clamps each counter to it,
		// so a loop bound that rounded up is scored at the exact limit instead.
		double[] S1 = new double[11];   // 最大体积
		//循环变量定义
		int I1 = 0,I2 = 0,I3 = 0,I4 =0, I5 = 0, I6 = 0, I7 = 0, I8 = 0, I9 = 0, I10 = 0;
		double J1 = 0,J2 = 0,J3 = 0,J4 =0, J5 = 0, J6 = 0, J7 = 0, J8 = 0, J9 = 0, J10 = 0;
		double D1 = 0,DJ = 0,RZ = 0;
		double Y = 0;
		double X1 = 0,X2 = 0,X3 = 0,X4 = 0,X5 = 0,X6 = 0,X7 = 0,X8 = 0,X9 = 0,X10 = 0;
		
		PrAreaInfoDAO bus = new PrAreaInfoDAO();
		Dataset ds = null;
		Record objRecord = null;
		ds = bus.getAreaInfoAccount(fileGuid);
		// Exactly three rows are required, read in dataset order as D1, DJ and RZ. Any other count
		// returns before any row is written.
		if (ds.recordSet().size() != 3){
			return;
		}
		D1 = VariantHelper.parseDouble(DatasetHelper.getRecord(ds, 0).getString("account"));
		DJ = VariantHelper.parseDouble(DatasetHelper.getRecord(ds, 1).getString("account"));
		RZ = VariantHelper.parseDouble(DatasetHelper.getRecord(ds, 2).getString("account"));
		PrPrepareBuildProductDAO busPrepare = new PrPrepareBuildProductDAO();
		//给优化计算的变量赋值
		ds = busPrepare.getPrepareBuildProductReturnDS(fileGuid);
		// COLS is the number of product rows; it selects which search block runs and bounds every
		// per-product loop.
		COLS =  ds.recordSet().size(); //产品种类
		if (COLS == 0) { //如果没有产品种类，则退出
			return;
		}
		// The search has one block per product count up to ten, and S, B and S1 hold ten products.
		if (COLS > 10) {
			// Thrown before any row is updated, so a file with more products is left unchanged.
			throw new Exception("优化计算最多支持10种可开发的产品，现有" + COLS + "种");
		}
		// Sized COLS+1 so that products sit at indexes 1 to COLS.
		Z = new double[COLS + 1];
		R = new double[COLS + 1]; 
		ZDL = new double[COLS + 1];
		ZXL = new double[COLS + 1];
		
		//读取各产品的参数
 		for (int i = 1; i <= COLS; i++) {
 			objRecord = DatasetHelper.getRecord(ds, i - 1);
 			R[i] = objRecord.getDouble("RefPercent");
 			Z[i] = objRecord.getDouble("IncreaseValue2");
 			ZDL[i] = objRecord.getDouble("MaxRequirement");
 			ZXL[i] = objRecord.getDouble("MinRequirement");
 			
 			int dblTemp = 0;
 			// 初始化用量最大体积和最小体积
 			if (ZDL[i] > 0) {
 				// With a positive max requirement, the exact upper limit is ZDL/(R*D1) in tenths.
 				// For example, ZDL 300, R 2 and D1 50 give 300/100*10 = 3.0. The next line adds an
 				// offset just under 0.5 before integer conversion to get the loop bound.
 				S1[i] = MathHelper.computeDiv(ZDL[i], R[i] * D1, 15) * 10 ;
 				dblTemp = VariantHelper.parseInt(MathHelper.computeDiv(ZDL[i], R[i] * D1, 15) * 10 + 0.49999999999 );
 				S[i] = dblTemp;
 			}
 			//如果最大用量为0
 			if (ZDL[i] == 0) {
 				// With no max requirement, the bound comes from RZ alone. A product whose R is
 				// below RZ may take all ten tenths; otherwise it may take RZ*10/R, e.g. RZ 1.5 and
 				// R 3 give 5. A negative ZDL matches neither branch and leaves both upper bounds
 				// at 0.
 				if (R[i] < RZ) {
 					S[i] = 10;
 					S1[i] = 10;
 				} else {
 					S[i] = VariantHelper.parseInt(MathHelper.computeDiv(RZ * 10, R[i], 15) + 0.49999999);
 					S1[i] = MathHelper.computeDiv(RZ * 10, R[i], 15);
 				}
 			}
 			// 在Rz一定的条件下，单项织布的最大体积不能超过生产要求的最大体积
 			if (S[i] > dblTemp && dblTemp > 0) {
 				S[i] = dblTemp;
 			}
 			// This takes effect only for a positive ZDL, since dblTemp stays 0 otherwise. When
 			// rounding pushed the loop bound below the exact limit, S1 drops to that bound.
 			if (S1[i] > dblTemp && dblTemp > 0) {
 				S1[i] = dblTemp;
 			}
 			
 			// 最小体积按数据库属性给定
 			B[i] = VariantHelper.parseInt(MathHelper.computeDiv(ZXL[i], R[i] * D1, 8) * 100 + 0.499999999999999);
 			// The minimum is first rounded in hundredths, then divided by ten and rounded again
 			// into tenths. For example, ZXL 30, R 2 and D1 50 give 0.3, then 30 hundredths, then
 			// about 3 tenths.
 			B[i] = VariantHelper.parseInt(B[i] / 10.0 + 0.4999999999);
 			if (B[i] < 1 && B[i] > 0) {
 				B[i] = 1;
 			}
 		}
 		//循环至10
 		if (COLS == 1) {
 			// A single product takes the whole of D1, so neither search runs for it.
 			X1 = 1.0f;
 			X2 = 0.0f;
 			X3 = 0.0f;
 			X4 = 0.0f;
 			X5 = 0.0f;
 			X6 = 0.0f;
 			X7 = 0.0f;
 			X8 = 0.0f;
 			X9 = 0.0f;
 			X10 = 0.0f;
 		}
 		
 		// Each search block tries every counter combination within [B, S] and keeps a combination
 		// only if it passes the tests below and beats the best so far. Because the comparison is
 		// strict and Y starts at 0, only positive objectives are kept and ties keep the first one
 		// found in loop order. If nothing qualifies, X stays 0, and any empty range (B above S)
 		// means no combination is scored at all.
 		if (COLS == 2) {
 			Y = 0;
 			for (I1 = B[1]; I1 <= S[1]; I1 ++) {
 				for (I2 = B[2]; I2<= S[2]; I2 ++) {
 					// A counter past the exact limit is replaced by S1; for example, S1 2.6 with S
 					// 3 scores I1 = 3 as 2.6.
 					if (I1 > S1[1]) {
 						J1 = S1[1] ;
 					} else {
 						J1 = I1;
 					}
 					if (I2 > S1[2]) {
 						J2 = S1[2] ;
 					} else {
 						J2 = I2;
 					}
 					// The objective is D1 times the Z-weighted share sum. For example, J1 4, J2 6,
 					// Z 5 and 2, and D1 100 give 100*(20+12)/10 = 320.
 					double dblTemp1 = D1 * ((J1 * Z[1] + J2 * Z[2]) / 10);
 					// The R-weighted share sum, which must not exceed RZ.
 					double dblTemp2 = (J1 * R[1] + J2 * R[2]) / 10;
 					// The share total may reach 11 tenths, one over the whole of D1, whereas the
 					// second search allows at most 100 hundredths.
 					if (J1 + J2 <= 11 && Y < dblTemp1 && dblTemp2 <= RZ) {
 						Y =dblTemp1;
 						// J is a double, so dividing by 10 keeps the fraction; J1 = 4 gives 0.4.
 						X1 = J1 / 10 ;
 						X2 = J2 / 10 ;
 					}
 				}
 			}
 		}
 		// This is the three-product form of the same search. Each term is divided separately
 		// rather than the sum, which gives the same value up to floating-point rounding.
 		if (COLS == 3) {
 			Y = 0;
 			for (I1 = B[1]; I1 <= S[1]; I1 ++) {
 				for (I2 = B[2]; I2 <= S[2]; I2 ++) {				
 					for (I3 = B[3]; I3<= S[3]; I3 ++) {
 						if (I1 > S1[1]) {
 							J1 = S1[1];
 						} else {
 							J1 = I1 ;
 						}
 						if (I2 > S1[2]) {
 							J2 = S1[2] ;
 						} else {
 							J2 = I2 ;
 						}
 						if (I3 > S1[3]) {
 							J3 = S1[3] ;
 						} else {
 							J3 = I3 ;
 						}
 						double dblTemp1 = D1 * (J1 * Z[1] / 10 + J2 * Z[2] / 10 + J3 * Z[3] / 10);
 						double dblTemp2 = J1 * R[1] / 10 + J2 * R[2] / 10 + J3 * R[3] / 10;
 						if (J1 + J2 + J3 <= 11 && Y < dblTemp1 && dblTemp2 <= RZ) {
 							Y = dblTemp1;
 							X1 = J1 / 10 ;
 							X2 = J2 / 10 ;
 							X3 = J3 / 10 ;
 						}
 					}
 				}
 			}
 		}
 		// Four-product form, with the same clamping, tests and tie rule as the two-product block.
 		if (COLS == 4) {
 			Y = 0;
 			for (I1 = B[1]; I1 <= S[1]; I1 ++) {
 				for (I2 = B[2]; I2 <= S[2]; I2 ++) {				
 					for (I3 = B[3]; I3<= S[3]; I3 ++) {
 						for (I4 = B[4]; I4 <= S[4]; I4 ++) {
 							if (I1 > S1[1]) {
 								J1 = S1[1] ;
 							} else {
 								J1 = I1;
 							}
 							if (I2 > S1[2]) {
 								J2 = S1[2] ;
 							} else {
 								J2 = I2;
 							}
 		 					if (I3 > S1[3]) {
 		 						J3 = S1[3] ;
 		 					} else {
 		 						J3 = I3;
 		 					}
 		 					if (I4 > S1[4]) {
 		 						J4 = S1[4] ;
 		 					} else {
 		 						J4 = I4;
 		 					}
 		 					double dblTemp1 = D1 * (J1 * Z[1] / 10 + J2 * Z[2] / 10 + J3 * Z[3] / 10+J4 * Z[4] / 10);
 		 					double dblTemp2 = (J1 * R[1] + J2 * R[2] + J3 * R[3]+J4 * R[4]) / 10;
 		 					if (J1 + J2 + J3 + J4 <= 11 && Y< dblTemp1 && dblTemp2 <= RZ) {
 		 						Y = dblTemp1;
 		 						X1 = J1 / 10 ;
 		 						X2 = J2 / 10 ;
 		 						X3 = J3 / 10 ;
 		 						X4 = J4 / 10 ; 	 						
 		 					}
 						}
 					}
 				}
 			}
 		}
 		// Five-product form of the same search.
 		if (COLS == 5) {	
 			Y = 0;
 			for (I1 = B[1]; I1 <= S[1]; I1 ++) {
 				for (I2 = B[2]; I2 <= S[2]; I2 ++) {				
 					for (I3 = B[3]; I3<= S[3]; I3 ++) {
 						for (I4 = B[4]; I4 <= S[4]; I4 ++) {
 							for (I5 = B[5]; I5 <= S[5]; I5 ++) {
 							if (I1 > S1[1]) {
 								J1 = S1[1] ;
 							} else {
 								J1 = I1;
 							}
 							if (I2 > S1[2]) {
 								J2 = S1[2] ;
 							} else {
 								J2 = I2;
 							}
 		 					if (I3 > S1[3]) {
 		 						J3 = S1[3] ;
 		 					} else {
 		 						J3 = I3;
 		 					}
 		 					if (I4 > S1[4]) {
 		 						J4 = S1[4] ;
 		 					} else {
 		 						J4 = I4;
 		 					}
 		 					if (I5 > S1[5]) {
 		 						J5 = S1[5] ;
 		 					} else {
 		 						J5 = I5;
 		 					}
 		 					double dblTemp1 = D1 * (J1 * Z[1] / 10 + J2 * Z[2] / 10 + J3 * Z[3] / 10+J4 * Z[4] / 10 + J5 * Z[5] / 10);
 		 					double dblTemp2 = (J1 * R[1] + J2 * R[2] + J3 * R[3]+J4 * R[4]+J5 * R[5]) / 10;
 		 					if (J1 + J2 + J3 + J4 + J5 <= 11 && Y < dblTemp1 && dblTemp2 <= RZ) {
 		 						Y = dblTemp1;
 		 						X1 = J1 / 10;
 		 						X2 = J2 / 10;
 		 						X3 = J3 / 10 ;
 		 						X4 = J4 / 10;
 		 						X5 = J5 / 10; 	 						
 		 					}
 							}
 						}
 					}
 				}
 			}
 		}
 		// Six-product form of the same search.
 		if (COLS == 6) {	
 			Y = 0;
 			for (I1 = B[1]; I1 <= S[1]; I1 ++) {
 				for (I2 = B[2]; I2 <= S[2]; I2 ++) {				
 					for (I3 = B[3]; I3<= S[3]; I3 ++) {
 						for (I4 = B[4]; I4 <= S[4]; I4 ++) {
 							for (I5 = B[5]; I5 <= S[5]; I5 ++) {
 								for (I6 = B[6]; I6 <= S[6]; I6 ++) {
 								if (I1 > S1[1]) {
 									J1 = S1[1] ;
 								} else {
 									J1 = I1;
 								}
 								if (I2 > S1[2]) {
 									J2 = S1[2] ;
 								} else {
 									J2 = I2;
 								}
 		 						if (I3 > S1[3]) {
 		 							J3 = S1[3] ;
 		 						} else {
 		 							J3 = I3;
 		 						}
 		 						if (I4 > S1[4]) {
 		 							J4 = S1[4] ;
 		 						} else {
 		 							J4 = I4;
 		 						}
 		 						if (I5 > S1[5]) {
 		 							J5 = S1[5] ;
 		 						} else {
 		 							J5 = I5;
 		 						}
 		 						if (I6 > S1[6]) {
			 						J6 = S1[6] ;
			 					} else {
			 						J6 = I6;
			 					}
 		 						double dblTemp1 = D1 * (J1 * Z[1] / 10 + J2 * Z[2] / 10 + J3 * Z[3] / 10+J4 * Z[4] / 10 + J5 * Z[5] / 10+ J6 * Z[6] / 10);
 		 						double dblTemp2 = (J1 * R[1] + J2 * R[2] + J3 * R[3]+J4 * R[4]+J5 * R[5]+J6 * R[6]) / 10;
 		 						if (J1 + J2 + J3 + J4 + J5+J6 <= 11 && Y < dblTemp1 && dblTemp2 <= RZ) {
 		 							Y = dblTemp1;
 		 							X1 = J1 / 10;
 		 							X2 = J2 / 10;
 		 							X3 = J3 / 10 ;
 		 							X4 = J4 / 10;
 		 							X5 = J5 / 10;
 		 							X6 = J6 / 10; 	 						
 		 						}
 								}
 							}
 						}
 					}
 				}
 			}
 		}
 		// Seven-product form of the same search.
 		if (COLS == 7) {
 			Y = 0;
 			for (I1 = B[1]; I1 <= S[1]; I1 ++) {
 				for (I2 = B[2]; I2 <= S[2]; I2 ++) {				
 					for (I3 = B[3]; I3<= S[3]; I3 ++) {
 						for (I4 = B[4]; I4 <= S[4]; I4 ++) {
 							for (I5 = B[5]; I5 <= S[5]; I5 ++) {
 								for (I6 = B[6]; I6 <= S[6]; I6 ++) {
 									for (I7 = B[7]; I7 <= S[7]; I7 ++) {
 										if (I1 > S1[1]) {
 											J1 = S1[1] ;
 										} else {
 											J1 = I1;
 										}
 										if (I2 > S1[2]) {
 											J2 = S1[2] ;
 										} else {
 											J2 = I2;
 										}
 					 					if (I3 > S1[3]) {
 					 						J3 = S1[3] ;
 					 					} else {
 					 						J3 = I3;
 					 					}
 					 					if (I4 > S1[4]) {
 					 						J4 = S1[4] ;
 					 					} else {
 					 						J4 = I4;
 					 					}
 					 					if (I5 > S1[5]) {
 					 						J5 = S1[5] ;
 					 					} else {
 					 						J5 = I5;
 					 					}
 					 					if (I6 > S1[6]) {
 					 						J6 = S1[6] ;
 					 					} else {
 					 						J6 = I6;
 					 					}
 					 					if (I7 > S1[7]) {
 					 						J7 = S1[7] ;
 					 					} else {
 					 						J7 = I7;
 					 					}
 					 					double dblTemp1 = D1 * ((J1 * Z[1] + J2 * Z[2] + J3 * Z[3]+J4 * Z[4]+J5 * Z[5]+J6 * Z[6] + J7 * Z[7]) / 10);
 					 					double dblTemp2 = (J1 * R[1] + J2 * R[2] + J3 * R[3]+J4 * R[4]+J5 * R[5]+J6 * R[6]+J7 * R[7]) / 10;
 					 					if (J1 + J2 + J3 + J4 + J5+J6+J7 <= 11 && Y < dblTemp1 && dblTemp2 <= RZ) {
 					 						Y = dblTemp1;
 					 						X1 = J1/10;
 					 						X2 = J2/10;
 					 						X3 = J3/10 ;
 					 						X4 = J4/10 ;
 					 						X5 = J5/10 ;
 					 						X6 = J6/10;
 					 						X7 = J7/10 ; 	 						
 					 					}	
 									}
 								}
 							}
 						}
 					}
 				}
 			}
 		}
 		// Eight-product form of the same search.
 		if (COLS == 8) {	
 			Y = 0;
 			for (I1 = B[1]; I1 <= S[1]; I1 ++) {
 				for (I2 = B[2]; I2 <= S[2]; I2 ++) {				
 					for (I3 = B[3]; I3<= S[3]; I3 ++) {
 						for (I4 = B[4]; I4 <= S[4]; I4 ++) {
 							for (I5 = B[5]; I5 <= S[5]; I5 ++) {
 								for (I6 = B[6]; I6 <= S[6]; I6 ++) {
 									for (I7 = B[7]; I7 <= S[7]; I7 ++) {
 										for (I8 = B[8]; I8 <= S[8]; I8 ++) {
 											if (I1 > S1[1]) {
 												J1 = S1[1] ;
 											} else {
 												J1 = I1;
 											}
 											if (I2 > S1[2]) {
 												J2 = S1[2] ;
 											} else {
 												J2 = I2;
 											}
 					 						if (I3 > S1[3]) {
 					 							J3 = S1[3] ;
 					 						} else {
 					 							J3 = I3;
 					 						}
 					 						if (I4 > S1[4]) {
 					 							J4 = S1[4] ;
 					 						} else {
 					 							J4 = I4;
 					 						}
 					 						if (I5 > S1[5]) {
 					 							J5 = S1[5] ;
 					 						} else {
 					 							J5 = I5;
 					 						}
 					 						if (I6 > S1[6]) {
 					 							J6 = S1[6] ;
 					 						} else {
 					 							J6 = I6;
 					 						}
 					 						if (I7 > S1[7]) {
 					 							J7 = S1[7] ;
 					 						} else {
 					 							J7 = I7;
 					 						}
 					 						if (I8 > S1[8]) {
 					 							J8 = S1[8] ;
 					 						} else {
 					 							J8 = I8;
 					 						}
 					 						double dblTemp1 = D1 * ((J1 * Z[1] + J2 * Z[2] + J3 * Z[3]+J4 * Z[4]+J5 * Z[5]+J6 * Z[6] + J7 * Z[7]+ J8 * Z[8]) / 10);
 					 						double dblTemp2 = (J1 * R[1] + J2 * R[2] + J3 * R[3]+J4 * R[4]+J5 * R[5]+J6 * R[6]+J7 * R[7]+ J8 * R[8]) / 10;
 					 						if (J1 + J2 + J3 + J4 + J5+J6+J7+J8 <= 11 && Y < dblTemp1 && dblTemp2 <= RZ) {
 					 							Y = dblTemp1;
 					 							X1= J1/10;
 					 							X2= J2/10;
 					 							X3 = J3/10 ;
 					 							X4 = J4/10;
 					 							X5 = J5/10;
 					 							X6 = J6/10;
 					 							X7 = J7/10 ;
 					 							X8 = J8/10 ; 	 						
 					 						}
 										}
 									}
 								}
 							}
 						}
 					}
 				}
 			}
 		}
 		// Nine-product form of the same search.
 		if (COLS == 9) {	
 			Y = 0;
 			for (I1 = B[1]; I1 <= S[1]; I1 ++) {
 				for (I2 = B[2]; I2 <= S[2]; I2 ++) {				
 					for (I3 = B[3]; I3<= S[3]; I3 ++) {
 						for (I4 = B[4]; I4 <= S[4]; I4 ++) {
 							for (I5 = B[5]; I5 <= S[5]; I5 ++) {
 								for (I6 = B[6]; I6 <= S[6]; I6 ++) {
 									for (I7 = B[7]; I7 <= S[7]; I7 ++) {
 										for (I8 = B[8]; I8 <= S[8]; I8 ++) {
 											for (I9 = B[9]; I9 <= S[9]; I9 ++) {
 												if (I1 > S1[1]) {
 													J1 = S1[1] ;
 												} else {
 													J1 = I1;
 												}
 												if (I2 > S1[2]) {
 													J2 = S1[2] ;
 												} else {
 													J2 = I2;
 												}
 					 							if (I3 > S1[3]) {
 					 								J3 = S1[3] ;
 					 							} else {
 					 								J3 = I3;
 					 							}
 					 							if (I4 > S1[4]) {
 					 								J4 = S1[4] ;
 					 							} else {
 					 								J4 = I4;
 					 							}
 					 							if (I5 > S1[5]) {
 					 								J5 = S1[5] ;
 					 							} else {
 					 								J5 = I5;
 					 							}
 					 							if (I6 > S1[6]) {
 					 								J6 = S1[6] ;
 					 							} else {
 					 								J6 = I6;
 					 							}
 					 							if (I7 > S1[7]) {
 					 								J7 = S1[7] ;
 					 							} else {
 					 								J7 = I7;
 					 							}
 					 							if (I8 > S1[8]) {
 					 								J8 = S1[8] ;
 					 							} else {
 					 								J8 = I8;
 					 							}
 					 							if (I9 > S1[9]) {
 					 								J9 = S1[9] ;
 					 							} else {
 					 								J9 = I9;
 					 							}
 					 							double dblTemp1 = D1 * ((J1 * Z[1] + J2 * Z[2] + J3 * Z[3]+J4 * Z[4]+J5 * Z[5]+J6 * Z[6] + J7 * Z[7]+ J8 * Z[8]+J9*Z[9]) / 10);
 					 							double dblTemp2 = (J1 * R[1] + J2 * R[2] + J3 * R[3]+J4 * R[4]+J5 * R[5]+J6 * R[6]+J7 * R[7]+ J8 * R[8]+J9*R[9]) / 10;
 					 							if (J1 + J2 + J3 + J4 + J5+J6+J7+J8+J9 <= 11 && Y < dblTemp1 && dblTemp2 <= RZ) {
 					 								Y = dblTemp1;
 					 								X1= J1 / 10;
 					 								X2 = J2 / 10;
 					 								X3 = J3 / 10 ;
 					 								X4 = J4 / 10;
 					 								X5 = J5 / 10;
 					 								X6 = J6 / 10;
 					 								X7 = J7 / 10 ;
 					 								X8 = J8 / 10 ; 	 						
 					 								X9 = J9/ 10;
 					 							}
 											}
 										}
 									}
 								}
 							}
 						}
 					}
 				}
 			}
 		}
 		// Ten products is the largest case allowed by the COLS check. The innermost body runs once
 		// for each combination, so the work is the product of the ten range lengths.
 		if (COLS == 10) {	
 			Y = 0;
 			for (I1 = B[1]; I1 <= S[1]; I1 ++) {
 				for (I2 = B[2]; I2 <= S[2]; I2 ++) {				
 					for (I3 = B[3]; I3 <= S[3]; I3 ++) {
 						for (I4 = B[4]; I4 <= S[4]; I4 ++) {
 							for (I5 = B[5]; I5 <= S[5]; I5 ++) {
 								for (I6 = B[6]; I6 <= S[6]; I6 ++) {
 									for (I7 = B[7]; I7 <= S[7]; I7 ++) {
 										for (I8 = B[8]; I8 <= S[8]; I8 ++) {
 											for (I9 = B[9]; I9 <= S[9]; I9 ++) {
 												for (I10 = B[10]; I10 <= S[10]; I10 ++){ 	
 													if (I1 > S1[1]) {
 														J1 = S1[1] ;
 													} else {
 														J1 = I1;
 													}
 													if (I2 > S1[2]) {
 														J2 = S1[2] ;
 													} else {
 														J2 = I2;
 													}
 													if (I3 > S1[3]) {
 						 								J3 = S1[3] ;
 						 							} else {
 						 								J3 = I3;
 						 							}
 					 								if (I4 > S1[4]) {
 					 									J4 = S1[4] ;
 					 								} else {
 					 									J4 = I4;
 					 								}
 					 								if (I5 > S1[5]) {
 					 									J5 = S1[5] ;
 					 								} else {
 					 									J5 = I5;
 					 								}
 					 								if (I6 > S1[6]) {
 					 									J6 = S1[6] ;
 					 								} else {
 					 									J6 = I6;
 					 								}
 					 								if (I7 > S1[7]) {
 					 									J7 = S1[7] ;
 					 								} else {
 					 									J7 = I7;
 					 								}
 					 								if (I8 > S1[8]) {
 					 									J8 = S1[8] ;
 					 								} else {
 					 									J8 = I8;
 					 								}
 					 								if (I9 > S1[9]) {
 					 									J9 = S1[9] ;
 					 								} else {
 					 									J9 = I9;
 					 								}
 					 								if (I10 > S1[10]) {
 					 									J10 = S1[10] ;
 					 								} else {
 				 					 					J10 = I10;
 				 					 				}
 					 								// Here D1 multiplies the whole sum before the
 					 								// division by 10, which matches the other blocks up
 					 								// to floating-point rounding.
 					 								double dblTemp1 = D1 * (J1 * Z[1] + J2 * Z[2] + J3 * Z[3]+J4 * Z[4]+J5 * Z[5]+J6 * Z[6] + J7 * Z[7]+ J8 * Z[8]+J9*Z[9]+J10*Z[10])/ 10;
 					 								double dblTemp2 = (J1 * R[1] + J2 * R[2] + J3 * R[3]+J4 * R[4]+J5 * R[5]+J6 * R[6]+J7 * R[7]+ J8 * R[8]+J9*R[9]+J10*R[10]) / 10;
 					 								if (J1 + J2 + J3 + J4 + J5+J6+J7+J8+J9+J10<= 11 && Y < dblTemp1 && dblTemp2 <= RZ) {
 					 									Y = dblTemp1;
 					 									X1 = J1 / 10;
 					 									X2 = J2 / 10;
 					 									X3 = J3 / 10 ;
 					 									X4 = J4 / 10;
 					 									X5 = J5 / 10;
 					 									X6 = J6 / 10;
 					 									X7 = J7 / 10 ;
 					 									X8 = J8 / 10 ; 	 						
 					 									X9 = J9/ 10;
 					 									X10 = J10 / 10;		 				 						
 					 								}
 												}		
 											}
 										}
 									}
 								}
 							}
 						}
 					}
 				}
 			}
 		}
 		//按百分比重新划定上限
 		S[1] = VariantHelper.parseInt(X1 * 100);
 		S[2] = VariantHelper.parseInt(X2 * 100);
 		S[3] = VariantHelper.parseInt(X3 * 100);
 		S[4] = VariantHelper.parseInt(X4 * 100);
 		S[5] = VariantHelper.parseInt(X5 * 100);
 		S[6] = VariantHelper.parseInt(X6 * 100);
 		S[7] = VariantHelper.parseInt(X7 * 100);
 		S[8] = VariantHelper.parseInt(X8 * 100);
 		S[9] = VariantHelper.parseInt(X9 * 100);
 		S[10] = VariantHelper.parseInt(X10 * 100);
 		
 		// This builds each product's band in hundredths for the second search. The first-search
 		// share, e.g. 0.4 turned into 40 above, is raised by 20 to 60 and cut to 100. It is then
 		// cut to the max-requirement bound and to S1 times ten, so the second search can move at
 		// most 20 hundredths above the first pick.
 		for (int i = 1; i <= COLS; i++) {
 			if (S[i] > 0) {
 				// A product the first search left at zero keeps S at 0. Since B is clamped to S
 				// below, it cannot receive a positive share in the second search.
 				S[i] = S[i] + 20;
 			}
 			if (S[i] > 100) {
 				S[i] = 100;
 			}
 			int dblTemp = 0;
 			if (ZDL[i] > 0) {
 				// This is the same max-requirement bound, now in hundredths. For example, ZDL 300,
 				// R 2 and D1 50 give 300/2/50*100 = 300. A zero or negative ZDL leaves it at 0,
 				// which disables this cap.
 				dblTemp = VariantHelper.parseInt(MathHelper.computeDiv(MathHelper.computeDiv(ZDL[i], R[i]), D1) * 100 + 0.49999999999);
 			}
 			if (S[i] > dblTemp && dblTemp > 0) {
 				S[i] = dblTemp;
 			}
 			// S1 is in tenths, so times ten gives the first search's exact limit in hundredths; S1
 			// 2.6 caps S at 26.
 			if (S[i] > S1[i] * 10) {
 				S[i] = VariantHelper.parseInt(S1[i] *10);
 			}
 			
 			// The lower bound is taken straight from the min requirement in hundredths. It is then
 			// lowered to S if needed, so every product's range holds at least one value.
 			B[i] = VariantHelper.parseInt(MathHelper.computeDiv(ZXL[i], R[i] * D1, 8) * 100 + 0.499999999999);
 			if (B[i] > S[i]) {
 				B[i] = S[i];
 			}
 		}
 		// The X1 set before the first search is still 1 here, so a single product again takes all
 		// of D1.
 		if (COLS == 1)
 		{
 			X1 = 1.0f;
 		}
 		
 		//循环至10
 		if (COLS == 2) {
 			// In the second search the counters are hundredths, the shares must total at most 100,
 			// and DJ is subtracted inside the bracket. For example, I1 40, I2 60, Z 5 and 2, DJ 1
 			// and D1 100 give 100*((200+120)/100 - 1) = 220. Y is reset but X is not, so if
 			// nothing scores above 0, the first-search shares are the ones written back.
 			Y = 0;
 			for (I1 = B[1]; I1 <= S[1]; I1++) {
 				for (I2 = B[2]; I2 <= S[2]; I2++) {
 					double dblTemp1=D1 * ((I1 * Z[1] + I2 * Z[2]) / 100 - DJ);
 					double dblTemp2=(I1 * R[1] + I2 * R[2]) / 100;
 					if (I1 + I2 <= 100 && Y < dblTemp1 && dblTemp2 <= RZ) {
 						Y = dblTemp1;
 						// The cast makes the division real, so I1 37 gives 0.37 rather than
 						// integer 0.
 						X1 =I1 / (double) 100;
 						X2 =I2 / (double) 100;
 					}
 				}
 			}
 		}
 		
 		// Three-product form of the second search, with the same tests and tie rule.
 		if (COLS == 3) {
 			Y = 0;
 			for (I1 = B[1]; I1 <= S[1]; I1++) {
 				for (I2 = B[2]; I2 <= S[2]; I2++) {				
 					for (I3 = B[3]; I3 <= S[3]; I3++) {					
 						double dblTemp1 = D1 * (I1 * Z[1] /100+  I2 * Z[2] /100+  I3 * Z[3] /100 - DJ);
 						double dblTemp2 = I1 * R[1] / 100 + I2 * R[2] / 100 + I3 * R[3] / 100 ;
 						if (I1 + I2 + I3<= 100 && Y < dblTemp1 && dblTemp2 <= RZ) {
 							Y =dblTemp1;
 							X1 = I1 / (double) 100 ;
 							X2 = I2 / (double) 100;
 							X3 = I3 / (double) 100 ;
 						}
 					}
 				}
 			}
 		}

 		// Four-product form of the second search.
 		if (COLS == 4) {
 			Y = 0;
 			for (I1 = B[1]; I1 <= S[1]; I1++) {
 				for (I2 = B[2]; I2 <= S[2]; I2++) {				
 					for (I3 = B[3]; I3 <= S[3]; I3++) {
 						for (I4 = B[4]; I4 <= S[4]; I4++) {
 							double dblTemp1 = D1 *(I1 * Z[1] / 100+ I2 * Z[2] / 100+  I3 * Z[3] / 100+ I4 * Z[4] / 100 - DJ);	
 							double dblTemp2 = (I1 * R[1] + I2 * R[2] + I3 * R[3]+I4 * R[4]) / 100;
 							if (I1 + I2 + I3 + I4 <= 100 && Y < dblTemp1 && dblTemp2 <= RZ) {
 								Y =dblTemp1;
 								X1 = I1 / (double) 100;
 								X2 = I2 / (double) 100;
 								X3 = I3 / (double) 100 ;
 								X4 = I4 / (double) 100 ; 	 						
 							}
 						}
 					}
 				}
 			}
 		}
 		
 		// Five-product form of the second search.
 		if (COLS== 5) {	
 			Y = 0;
 			for (I1 = B[1]; I1 <= S[1]; I1++) {
 				for (I2 = B[2]; I2 <= S[2]; I2++) {				
 					for (I3 = B[3]; I3 <= S[3]; I3++) {
 						for (I4 = B[4]; I4 <= S[4]; I4++) {
 							for (I5 = B[5]; I5 <= S[5]; I5++) {
 							double dblTemp1=D1 * (I1 * Z[1] / 100+ I2 * Z[2] / 100 + I3 * Z[3]/ 100 + I4 * Z[4] / 100 + I5 * Z[5] / 100 - DJ);
 							double dblTemp2 = (I1 * R[1] + I2 * R[2] + I3 * R[3]+I4 * R[4]+I5 * R[5]) / 100;
 							if (I1 + I2 + I3 + I4 + I5 <= 100 && Y < dblTemp1 && dblTemp2 <= RZ) {
 								Y = dblTemp1;
 								X1 = I1/(double) 100;
 								X2 = I2/(double) 100;
 								X3 = I3/(double) 100 ;
 								X4 = I4/(double) 100;
 								X5 = I5/(double) 100; 	 						
 							}
 							}
 						}
 					}
 				}
 			}
 		}
 		
 		// Six-product form of the second search.
 		if (COLS== 6) {	
 			Y = 0;
 			for (I1 =B[1]; I1 <= S[1]; I1++) {
 				for (I2 = B[2]; I2 <= S[2]; I2++) {				
 					for (I3 = B[3]; I3 <= S[3]; I3++) {
 						for (I4 = B[4]; I4 <= S[4]; I4++) {
 							for (I5 = B[5]; I5 <= S[5]; I5++) {
 								for (I6 = B[6]; I6 <= S[6]; I6++) {
 									double dblTemp1 =D1 * (I1 * Z[1] /100+ I2 * Z[2] / 100 + I3 * Z[3]/ 100 + I4 * Z[4] /100 + I5 * Z[5] /100+ I6 * Z[6] /100 - DJ);
 									double dblTemp2 = (I1 * R[1] + I2 * R[2] + I3 * R[3]+I4 * R[4]+I5 * R[5]+I6 * R[6]) / 100;
 									if (I1 + I2 + I3 + I4 + I5+I6<= 100 && Y < dblTemp1 && dblTemp2 <= RZ) {
 										Y =dblTemp1;
 										X1 = I1/(double) 100;
 										X2 = I2/(double) 100;
 										X3 = I3/(double) 100;
 										X4 = I4/(double) 100;
 										X5 = I5/(double) 100;
 										X6 = I6/(double) 100; 	 						
 									}
 								}
 							}
 						}
 					}
 				}
 			}
 		}
 		
 		// Seven-product form of the second search.
 		if (COLS== 7) {
 			Y = 0;
 			for (I1 = B[1]; I1 <= S[1]; I1++) {
 				for (I2 =B[2]; I2 <= S[2]; I2++) {				
 					for (I3 = B[3]; I3 <= S[3]; I3++) {
 						for (I4 = B[4]; I4 <= S[4]; I4++) {
 							for (I5 = B[5]; I5 <= S[5]; I5++) {
 								for (I6 = B[6]; I6 <= S[6]; I6++) {
 									for (I7 = B[7]; I7<= S[7]; I7++) {
 										double dblTemp1 =D1*((I1* Z[1]+I2* Z[2] + I3 * Z[3] + I4 * Z[4]+I5 * Z[5] + I6 * Z[6]+ I7 * Z[7])/ 100 - DJ);
 										double dblTemp2 = (I1 * R[1] + I2 * R[2] + I3 * R[3]+I4 * R[4]+I5 * R[5]+I6 * R[6]+ I7 * R[7]) / 100;
 										if (I1 + I2 + I3 + I4 + I5+I6+I7 <= 100 && Y < dblTemp1 && dblTemp2 <= RZ) {
 											Y = dblTemp1;
 											X1 = I1/(double) 100;
 											X2 = I2/(double) 100;
 											X3 = I3/(double) 100;
 											X4 = I4/(double) 100;
 											X5 = I5/(double) 100;
 											X6 = I6/(double) 100;
 											X7 = I7/(double) 100; 	 						
 										}
 									}
 								}
 							}
 						}
 					}
 				}
 			}
 		}
 		
 		// Eight-product form of the second search.
 		if (COLS== 8) {	
 			Y = 0;
 			for (I1 = B[1]; I1 <= S[1]; I1++) {
 				for (I2 = B[2]; I2 <= S[2]; I2++) {			
 					for (I3 = B[3]; I3 <= S[3]; I3++) {
 						for (I4 = B[4]; I4 <= S[4]; I4++) {
 							for (I5 = B[5]; I5 <= S[5]; I5++) {
 								for (I6 = B[6]; I6 <= S[6]; I6++) {
 									for (I7 = B[7]; I7 <= S[7]; I7++) {
 										for (I8 = B[8]; I8 <= S[8]; I8++) {
 											double dblTemp1=D1* ((I1 * Z[1]+I2 * Z[2] + I3 * Z[3]+ I4 * Z[4]+I5 * Z[5] + I6 * Z[6]+ I7 * Z[7]+I8 * Z[8]) / 100 - DJ);
 											double dblTemp2 = (I1 * R[1] + I2 * R[2] + I3 * R[3]+I4 * R[4]+I5 * R[5]+I6 * R[6]+ I7 * R[7]+I8 * R[8]) / 100;
 											if (I1 + I2 + I3 + I4 + I5+I6+I7+I8 <= 100 && Y < dblTemp1 && dblTemp2 <= RZ) {
 												Y = dblTemp1;
 												X1 = I1/(double) 100;
 												X2 = I2/(double) 100;
 												X3 = I3/(double) 100 ;
 												X4 = I4/(double) 100;
 												X5 = I5/(double) 100;
 												X6 = I6/(double) 100;
 												X7 = I7/(double) 100 ;
 												X8 = I8/(double) 100 ; 	 						
 											}
 										}
 									}
 								}
 							}
 						}
 					}
 				}
 			}
 		}
 		
 		// Nine-product form of the second search.
 		if (COLS== 9) {	
 			Y = 0;
 			for (I1 =B[1]; I1 <= S[1]; I1++) {
 				for (I2 = B[2]; I2<= S[2]; I2++) {				
 					for (I3 = B[3]; I3 <= S[3]; I3++) {
 						for (I4 = B[4]; I4 <= S[4]; I4++) {
 							for (I5 = B[5]; I5 <= S[5]; I5++) {
 								for (I6 = B[6]; I6 <= S[6]; I6++) {
 									for (I7 = B[7]; I7 <= S[7]; I7++) {
 										for (I8= B[8]; I8 <= S[8]; I8++) {
 											for (I9= B[9]; I9 <= S[9]; I9++) {
 												double dblTemp1=D1 * ((I1 * Z[1]+I2 * Z[2] + I3 * Z[3]+ I4 * Z[4]+I5 * Z[5] + I6 * Z[6]+ I7 * Z[7]+I8 * Z[8]+ I9 * Z[9]) / 100 - DJ);
 												double dblTemp2 = (I1 * R[1] + I2 * R[2] + I3 * R[3]+I4 * R[4]+I5 * R[5]+I6 * R[6]+ I7 * R[7]+I8 * R[8]+I9 * R[9]) / 100;
 												if (I1 + I2 + I3 + I4 + I5+I6+I7+I8+I9<= 100 && Y < dblTemp1 && dblTemp2 <= RZ) {
 													Y = dblTemp1;
 													X1 = I1/(double) 100;
 													X2 = I2/(double) 100;
 													X3 = I3/(double) 100 ;
 													X4 = I4/(double) 100;
 													X5 = I5/(double) 100;
 													X6 = I6/(double) 100;
 													X7 = I7/(double) 100;
 													X8 = I8/(double) 100 ;
 													X9 = I9/(double) 100 ; 	 						
 												}
 											}
 										}
 									}
 								}
 							}
 						}
 					}
 				}
 			}
 		}
 		
 		// Ten-product form of the second search, the largest case.
 		if (COLS== 10) {	
 			Y = 0;
 			for (I1 =B[1]; I1 <= S[1]; I1++) {
 				for (I2 = B[2]; I2<= S[2]; I2++) {				
 					for (I3 = B[3]; I3 <= S[3]; I3++) {
 						for (I4 = B[4]; I4 <= S[4]; I4++) {
 							for (I5 = B[5]; I5 <= S[5]; I5++) {
 								for (I6 = B[6]; I6 <= S[6]; I6++) {
 									for (I7 = B[7]; I7 <= S[7]; I7++) {
 										for (I8= B[8]; I8 <= S[8]; I8++) {
 											for (I9= B[9]; I9 <= S[9]; I9++) {
 												for (I10= B[10]; I10 <= S[10]; I10++) {
 													double dblTemp1 = D1 * ((I1 * Z[1]+I2 * Z[2] + I3 * Z[3]+ I4 * Z[4]+I5 * Z[5] + I6 * Z[6]+ I7 * Z[7]+I8 * Z[8]+ I9 * Z[9]+I10 * Z[10]) / 100 - DJ);
 													double dblTemp2 = (I1 * R[1] + I2 * R[2] + I3 * R[3]+I4 * R[4]+I5 * R[5]+I6 * R[6]+ I7 * R[7]+I8 * R[8]+I9 * R[9]+I10 * R[10]) / 100;
 													if (I1 + I2 + I3 + I4 + I5+I6+I7+I8+I9+I10<= 100 && Y < dblTemp1 && dblTemp2 <= RZ) {
 														Y = dblTemp1;
 														X1 = I1/(double) 100;
 														X2 = I2/(double) 100;
 														X3 = I3/(double) 100 ;
 														X4 = I4/(double) 100;
 														X5 = I5/(double) 100;
 														X6 = I6/(double) 100;
 														X7 = I7/(double) 100;
 														X8 = I8/(double) 100 ;
 														X9 = I9/(double) 100;
 														X10 = I10/(double) 100 ;
 													}
 												}		
 											}
 										}
 									}
 								}
 							}
 						}
 					}
 				}
 			}
 		}
 		
 		// Total of all shares, used as the divisor that spreads DJ in landIncrease. Unused products
 		// contribute 0.
 		double x = X1 + X2 + X3 + X4 + X5 + X6 + X7 + X8 + X9 + X10; //用料之和
 		// These four values are recomputed for each product and written in a single row update.
 		double landArea = 0.0d;
 		double percent = 0.0d;
 		double buildingArea = 0.0d;
 		double landIncrease = 0.0d;
 		
 		// ds still holds the product rows in the order they were first read, so row i-1 receives
 		// index i's share. The totals query below reassigns ds, so it must stay after this loop.
 		for (int i = 1; i <= COLS; i++) {
 			objRecord = DatasetHelper.getRecord(ds, i - 1);
 			// Y's objective value is no longer needed, so it now holds the current product's share
 			// of D1.
 			switch (i) {
			case 1:
				Y = X1;
				break;
			case 2:
				Y = X2;
				break;
			case 3:
				Y = X3;
				break;
			case 4:
				Y = X4;
				break;
			case 5:
				Y = X5;
				break;
			case 6:
				Y = X6;
				break;	
			case 7:
				Y = X7;
				break;
			case 8:
				Y = X8;
				break;
			case 9:
				Y = X9;
				break;
			case 10:
				Y = X10;
				break;
			default:
				break;
			}
 			
			// landArea is D1 times the share, and buildingArea is that times R; both are rounded
			// to two places.
			landArea = MathHelper.round(D1 * Y, 2);
			percent = MathHelper.round(R[i], 2);
			buildingArea = MathHelper.round(R[i] * D1 * Y, 2);
			// Both terms are scaled by 1/10000, and DJ is spread in proportion to the share over
			// x. For example, D1 100, Y 0.5, Z 200, DJ 40 and x 1 give 1 - 0.2 = 0.8.
			landIncrease = MathHelper.round(D1 * Y * Z[i] / 10000 - MathHelper.computeDiv(Y * D1 * DJ, x) / 10000, 2);
			// Each row is targeted by its ID through a filter string. The arguments follow the
			// same order as in the totals update below.
			busPrepare.updatePrepareBuild(landArea, percent, buildingArea, landIncrease, " ID = " + objRecord.getInt("ID"));

 		}
 		
 		//更新合计
 		ds = busPrepare.getSUMPrepareBuildProduct(fileGuid);
 		// Without a summary row, the product rows stay updated and only the totals are skipped.
 		if (ds.recordSet().size() <= 0){
 			return;
 		}
 		objRecord = DatasetHelper.getRecord(ds,0);
 		double dblTotal1 = objRecord.getDouble("total1");
 		double dblTotal3 = objRecord.getDouble("total3");
 		double dblTotal4 = objRecord.getDouble("total4");
 		dblTotal1 = MathHelper.round(dblTotal1, 2);
 		// total2 is total3 divided by D1 to two places and goes into the slot that holds the
 		// rounded R on product rows.
 		double dblTotal2 = MathHelper.computeDiv(dblTotal3,D1,2);
 		dblTotal3 = MathHelper.round(dblTotal3, 2);
 		dblTotal4 = MathHelper.round(dblTotal4, 2);
 		// The totals go to the rows of this file whose datatype is 2, with fileGuid passed through
 		// StringHelper.sqlStr before it is placed in the filter.
 		busPrepare.updatePrepareBuild(dblTotal1, dblTotal2, dblTotal3, dblTotal4, " FileGUID=" + StringHelper.sqlStr(fileGuid) + " and datatype=2 ");
	}

}
